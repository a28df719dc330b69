final class InputTimer {
	static int idleCooldown;

	static int getKeyboardIdle(int check) {
		throw new UnsupportedOperationException("pending: shell");
	}
}
