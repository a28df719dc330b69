/**
 * Loads instruments; also holds labels and counters.
 */
final class PatchLoader {
	static int insetTop;
	static Hash primaryLabel;
	static Hash worldLabel;
	static int[] entryIds;
	// Requests waiting to be sent.
	static int waitingCount;
	// Encoded names of the ignored players.
	static long[] ignoredKeys = new long[100];

	static final Patch load(byte check, int id, ArchiveStore store) {
		throw new UnsupportedOperationException("pending: audio");
	}
}
