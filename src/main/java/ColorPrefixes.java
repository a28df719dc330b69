final class ColorPrefixes {

	static Hash colorTwoPrefix = ModelData.createText((byte) -66, "green:");
	static Hash localColorTwoPrefix;
}
