final class GlobalState {
	static Hash selectedPrefix;
	static Hash optionPrefix;
}
