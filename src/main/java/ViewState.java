final class ViewState {
	static int zoom;

	static final void reset(boolean dummy) {
		throw new UnsupportedOperationException("pending: scene");
	}
}
