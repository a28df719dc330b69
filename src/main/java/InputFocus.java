final class InputFocus {
	static int focusedId = -1;
	static Hash gcCommand = ModelData.createText((byte) -66, "::gc");
}
