final class GlowColors {
	static Hash colorNinePrefix = ModelData.createText((byte) -66, "glow1:");
	// The German prefix; no German word for it stands in the files, so the English one serves.
	static Hash localColorNinePrefix = colorNinePrefix;
}
