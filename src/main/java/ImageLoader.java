final class ImageLoader {
	static IndexedImage[] takeImages(byte check) {
		throw new UnsupportedOperationException("pending: title");
	}
}
