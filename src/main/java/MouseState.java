final class MouseState {
	static boolean pressed;
	static boolean useTarget;

	/**
	 * Game ticks since the last mouse event.
	 */
	static final int getMouseIdle(int check) {
		return MouseHook.idleTicks;
	}
}
