/**
 * The index files of the disk store.
 */
final class QueueNode {
	static CacheFile[] indexFiles;

	public static void unload(boolean check) {
		indexFiles = null;
	}
}
