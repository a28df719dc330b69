final class Scheduler {
	static int counter1;
	static int counter63;
	static int counter161;
	static int counter209;
	static int counter295;
	static int counter556;
	static int counter618;
	static int counter709;
	static Text text61;
	static Text text103;
	static Text text246;
	static Text text263;

	/**
	 * Counts the tick in the idle times of the keyboard and the mouse; their listeners set them
	 * back to 0.
	 */
	static void tick(int check) {
		KeyboardHook.idleTicks++;
		MouseHook.idleTicks++;
	}

	static void unload(int check) {
		try {
			text61 = null;
			text103 = null;
			text246 = null;
			text263 = null;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "Scheduler.unload(" + check + ')');
		}
	}
}
