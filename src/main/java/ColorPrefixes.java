final class ColorPrefixes {

	static Hash colorTwoPrefix;
	static Hash localColorTwoPrefix;
}
