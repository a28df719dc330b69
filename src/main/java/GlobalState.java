final class GlobalState {
	static Hash optionPrefix = ModelData.createText((byte) -66, "<col=ffff00>");
}
