final class GlowColors {
	static Hash colorNinePrefix = ModelData.createText((byte) -66, "glow1:");
	static Hash localColorNinePrefix;
}
