/**
 * Holds an idle tick count and an active dialog, which unload sets to null.
 */
final class ErrorReporter {

	static int idleTicks;
	static InterfaceComponent activeDialog;

	static final void unload(int check) {
		activeDialog = null;
	}
}
