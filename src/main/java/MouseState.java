final class MouseState {
	static int mouseX;
	static boolean pressed;
	static boolean useTarget;
	static int cameraPitch;

	static final int getMouseIdle(int check) {
		throw new UnsupportedOperationException("pending: shell");
	}
}
