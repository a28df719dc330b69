/**
 * Loads instruments; also holds labels and counters.
 */
final class PatchLoader {
	static int insetTop;
	static Text primaryLabel = ItemType.createText((byte) -66, "World ");
	static Text worldLabel = ItemType.createText((byte) -66, "World");
	// Encoded names of the ignored players.
	static long[] ignoredKeys = new long[100];

	/**
	 * The patch of the group id (its file 0), or null while the group is not loaded.
	 */
	static final Patch load(byte check, int id, ArchiveStore store) {
		try {
			byte[] data = store.getFile((byte) -74, 0, id);
			if (data == null) {
				return null;
			}
			return new Patch(new PacketBuffer(data));
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "PatchLoader.load(" + check + ',' + id + ',' + (store != null ? "{...}" : "null") + ')');
		}
	}
}
