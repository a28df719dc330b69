final class StaticCache {
	static void reset(int check) {
		throw new UnsupportedOperationException("pending: scene");
	}
}
