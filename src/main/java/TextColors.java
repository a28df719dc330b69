final class TextColors {
	static Hash colorSevenPrefix = ModelData.createText((byte) -66, "flash2:");
	static Hash localColorSevenPrefix = InputHandler.prefixText;
	static Hash normalColor = ModelData.createText((byte) -66, "<col=ffff00>");
}
