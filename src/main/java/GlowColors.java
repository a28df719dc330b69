final class GlowColors {
	static Text colorNinePrefix = ItemType.createText((byte) -66, "glow1:");
	// The German prefix; no German word for it stands in the files, so the English one serves.
	static Text localColorNinePrefix = colorNinePrefix;
}
