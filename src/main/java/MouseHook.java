final class MouseHook {
	static final void attach(int check, java.awt.Component component) {
		throw new UnsupportedOperationException("pending: shell");
	}
}
