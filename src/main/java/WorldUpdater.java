final class WorldUpdater {
	static final void updateWorld(int dummy) {
		throw new UnsupportedOperationException("pending: scene");
	}
}
