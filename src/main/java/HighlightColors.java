final class HighlightColors {
	static Hash colorEightPrefix = ModelData.createText((byte) -66, "flash3:");
	static Hash localColorEightPrefix = Mob.blinkText;
}
