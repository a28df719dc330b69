final class GlobalState {
	static Hash selectedPrefix;
	static Hash optionPrefix = ModelData.createText((byte) -66, "<col=ffff00>");
}
