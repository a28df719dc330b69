final class ImageCache {
	static void clear() {
		throw new UnsupportedOperationException("pending: title");
	}
}
