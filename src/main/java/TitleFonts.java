final class TitleFonts {
	static final void reset(int dummy) {
		throw new UnsupportedOperationException("pending: title");
	}
}
