final class SelectionState {
	static int counter;
	static int mode;
	static boolean targetMode;
}
