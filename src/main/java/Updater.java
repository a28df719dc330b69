final class Updater {
	static final void refresh(int count, byte dummy) {
		throw new UnsupportedOperationException("pending: scene");
	}
}
