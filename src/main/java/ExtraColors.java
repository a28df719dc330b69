final class ExtraColors {

	static Hash colorElevenPrefix = ModelData.createText((byte) -66, "glow3:");
	static Hash localColorElevenPrefix;
}
