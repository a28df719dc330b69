import java.io.IOException;

/**
 * A buffered cache file (the data file, an index file or the master index) over a file that the
 * platform opened.
 */
final class CacheFile {
	static int queuedCount;

	CacheFile(java.io.RandomAccessFile file, int readBufferSize, int writeBufferSize) throws IOException {
		throw new UnsupportedOperationException("pending: cache");
	}

	final void close(int check) throws IOException {
		throw new UnsupportedOperationException("pending: cache");
	}
}
