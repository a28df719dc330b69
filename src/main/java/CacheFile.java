import java.io.EOFException;
import java.io.IOException;

/**
 * A buffered cache file (the data file, an index file or the master index) over a file that the
 * platform opened. Reads go through a read buffer of the size given; writes go straight to the
 * file (a write buffer size of 0) and bring the read buffer up to date where they overlap it.
 */
final class CacheFile {
	private final java.io.RandomAccessFile file;
	private final byte[] readBuffer;
	// File offset of readBuffer[0], and the number of valid bytes from there; -1 when empty.
	private long readStart = -1L;
	private int readLength;
	private long position;
	private long length;

	CacheFile(java.io.RandomAccessFile file, int readBufferSize, int writeBufferSize) throws IOException {
		this.file = file;
		readBuffer = new byte[readBufferSize];
		length = file.length();
	}

	final long length() {
		return length;
	}

	final void seek(long offset) throws IOException {
		if (offset < 0L)
			throw new IOException("negative offset " + offset);
		position = offset;
	}

	/**
	 * Reads exactly count bytes from the current position; an EOFException when the file is
	 * shorter.
	 */
	final void read(byte[] data, int offset, int count) throws IOException {
		try {
			if (position + count > length)
				throw new EOFException();
			while (count > 0) {
				if (readStart < 0L || position < readStart || position >= readStart + readLength) {
					file.seek(position);
					readLength = 0;
					readStart = position;
					int wanted = (int) Math.min(readBuffer.length, length - position);
					while (readLength < wanted) {
						int n = file.read(readBuffer, readLength, wanted - readLength);
						if (n < 0)
							break;
						readLength += n;
					}
					if (readLength == 0) {
						readStart = -1L;
						throw new EOFException();
					}
				}
				int from = (int) (position - readStart);
				int n = Math.min(count, readLength - from);
				System.arraycopy(readBuffer, from, data, offset, n);
				position += n;
				offset += n;
				count -= n;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "CacheFile.read(" + offset + ',' + count + ')');
		}
	}

	final void write(byte[] data, int offset, int count) throws IOException {
		try {
			file.seek(position);
			file.write(data, offset, count);
			// The read buffer keeps what the file now holds where the write overlaps it.
			if (readStart >= 0L) {
				long from = Math.max(position, readStart);
				long to = Math.min(position + count, readStart + readLength);
				if (from < to)
					System.arraycopy(data, (int) (offset + from - position), readBuffer, (int) (from - readStart),
							(int) (to - from));
			}
			position += count;
			if (position > length)
				length = position;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "CacheFile.write(" + offset + ',' + count + ')');
		}
	}

	final void close(int check) throws IOException {
		file.close();
	}
}
