final class WindowState {
	static final boolean isActive(byte dummy) {
		throw new UnsupportedOperationException("pending: shell");
	}

	static final void update(byte dummy) {
		throw new UnsupportedOperationException("pending: shell");
	}
}
