final class Dispatcher {

	static long[] friendHashes = new long[200];

	/**
	 * Finds a path from the source tile to the target and queues it; false when there is none.
	 */
	static final boolean walkTo(int srcX, int sizeX, int sizeY, int type, int srcY, int check, int rotation,
			int destX, int destY, int surroundings, int extra, boolean force) {
		throw new UnsupportedOperationException("pending: scene");
	}
}
