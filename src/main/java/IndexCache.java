final class IndexCache {
	static void reset(int check) {
		throw new UnsupportedOperationException("pending: cache");
	}
}
