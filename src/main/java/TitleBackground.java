final class TitleBackground {
	static final void reset(byte dummy) {
		throw new UnsupportedOperationException("pending: title");
	}
}
