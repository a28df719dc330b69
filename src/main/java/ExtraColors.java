final class ExtraColors {

	static Text colorElevenPrefix = ItemType.createText((byte) -66, "glow3:");
	// The German prefix; no German word for it stands in the files, so the English one serves.
	static Text localColorElevenPrefix = colorElevenPrefix;
}
