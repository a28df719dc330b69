final class NameChars {
	static final boolean isAllowed(byte check, int c) {
		throw new UnsupportedOperationException("pending: interfaces");
	}
}
