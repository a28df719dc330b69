final class HighlightColors {
	static Hash colorEightPrefix;
	static Hash localColorEightPrefix;
}
