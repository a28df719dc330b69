final class SoundEngine {
	static void shutdown(byte check) {
		throw new UnsupportedOperationException("pending: audio");
	}
}
