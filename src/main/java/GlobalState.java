final class GlobalState {
	static Text optionPrefix = ModelData.createText((byte) -66, "<col=ffff00>");
}
