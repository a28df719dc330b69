final class InputFocus {
	static int focusedId = -1;
	static Text gcCommand = ModelData.createText((byte) -66, "::gc");
}
