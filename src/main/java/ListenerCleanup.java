final class ListenerCleanup {

	static void detach(java.awt.Component component, boolean check) {
		throw new UnsupportedOperationException("pending: shell");
	}
}
