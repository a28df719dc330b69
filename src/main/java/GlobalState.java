final class GlobalState {
	static Hash selectedPrefix;
	static Hash optionPrefix;
	static int lowestPlane;
}
