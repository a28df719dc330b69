final class Workers {
	static final void shutdown(byte dummy) {
		throw new UnsupportedOperationException("pending: shell");
	}
}
