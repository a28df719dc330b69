final class InputTimer {
	static int idleCooldown;

	/**
	 * Game ticks since the last key event.
	 */
	static int getKeyboardIdle(int check) {
		return KeyboardHook.idleTicks;
	}
}
