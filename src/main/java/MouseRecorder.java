/**
 * The recent mouse positions, taken by the shell and sent to the server in batches. lock guards
 * the arrays; count is the number of positions held.
 */
final class MouseRecorder {
	static MouseRecorder instance;

	Object lock = new Object();
	int count;
	int[] xPositions = new int[500];
	int[] yPositions = new int[500];
}
