final class TextColors {
	static Hash colorSevenPrefix;
	static Hash localColorSevenPrefix;
	static Hash normalColor;
}
