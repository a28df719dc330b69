final class ScreenBuffer {
	static void present(byte check) {
		throw new UnsupportedOperationException("pending: shell");
	}
}
