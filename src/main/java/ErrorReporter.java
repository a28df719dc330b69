final class ErrorReporter {

	static int idleTicks;
	static MenuEntry activeDialog;

	static final void unload(int check) {
		activeDialog = null;
	}
}
