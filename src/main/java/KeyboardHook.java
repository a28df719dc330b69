final class KeyboardHook {
	static void attach(int check, java.awt.Component component) {
		throw new UnsupportedOperationException("pending: shell");
	}
}
