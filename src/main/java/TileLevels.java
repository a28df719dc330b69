final class TileLevels {
	static final int getRenderLevel(int x, int dummy, int plane, int y) {
		throw new UnsupportedOperationException("pending: scene");
	}
}
