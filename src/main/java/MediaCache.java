final class MediaCache {
	static final void reset(byte check) {
		throw new UnsupportedOperationException("pending: scene");
	}
}
