final class ColorPrefixes {

	static Hash colorTwoPrefix = ModelData.createText((byte) -66, "green:");
	// The German prefix; no German word for it stands in the files, so the English one serves.
	static Hash localColorTwoPrefix = colorTwoPrefix;
}
