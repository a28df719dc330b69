/**
 * The disk store of one archive index (255 for the master index) over the data and index files.
 */
final class CacheIndex {
	static int plugin;

	CacheIndex(int indexId, CacheFile dataFile, CacheFile indexFile, int maxSize) {
		throw new UnsupportedOperationException("pending: cache");
	}
}
