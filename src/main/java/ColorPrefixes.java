final class ColorPrefixes {

	static Text colorTwoPrefix = ItemType.createText((byte) -66, "green:");
	// The German prefix; no German word for it stands in the files, so the English one serves.
	static Text localColorTwoPrefix = colorTwoPrefix;
}
