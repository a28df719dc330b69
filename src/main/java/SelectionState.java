/**
 * Holds a shared int counter and a targetMode flag, which start at zero and false.
 */
final class SelectionState {
	static int counter;
	static boolean targetMode;
}
