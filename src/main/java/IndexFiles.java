/**
 * The index files of the disk store.
 */
final class IndexFiles {
	/** The disk store's 16 index files (client.setupConnection wraps them). */
	static CacheFile[] indexFiles = new CacheFile[16];

	public static void unload(boolean check) {
		indexFiles = null;
	}
}
