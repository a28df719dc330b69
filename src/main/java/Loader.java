/**
 * The title-screen logic (states 5, 10 and 20) and the mouse wheel listener.
 */
final class Loader {
	static InputListenerBase mouseWheel;

	static void load(byte check, client game) {
		throw new UnsupportedOperationException("pending: title");
	}

	static void shutdown(byte check) {
		throw new UnsupportedOperationException("pending: shell");
	}

	static void unload(byte check) {
		mouseWheel = null;
	}
}
