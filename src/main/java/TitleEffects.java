final class TitleEffects {
	static final void render(int dummy) {
		throw new UnsupportedOperationException("pending: title");
	}
}
