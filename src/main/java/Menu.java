/**
 * Static menu state: seven call counters, fourteen slots, two labels and a mode, plus select,
 * which runs a command by index.
 */
final class Menu {
	static int counter272;
	static int counter379;
	static int counter495;
	static int counter515;
	static int counter657;
	static int counter749;
	static int counter870;
	static int[] slots = new int[14];
	static Text text85;
	static Text text281;
	static int mode;

	/**
	 * Passes index to FrameSet.processCommand with a first argument of 0; check only appears in
	 * the wrapped error message.
	 */
	static final void select(int check, int index) {
		try {
			FrameSet.processCommand(0, index);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "Menu.select(" + check + ',' + index + ')');
		}
	}
}
