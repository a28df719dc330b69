import java.io.IOException;

/**
 * One index of the disk store: the files (groups) of one archive, read and written by id. The
 * index file holds a 6-byte entry per id (size, first sector; 3 bytes each). The data file, which
 * all stores share, is cut into 520-byte sectors: an 8-byte header (id 2 bytes, part 2 bytes,
 * next sector 3 bytes, index id 1 byte) and 512 bytes of the file. Sector 0 is never used.
 */
final class DataStore {

	static DataStore storeRef;

	private final int indexId;
	private final CacheFile dataFile;
	private final CacheFile indexFile;
	private final int maxSize;

	DataStore(int indexId, CacheFile dataFile, CacheFile indexFile, int maxSize) {
		this.indexId = indexId;
		this.dataFile = dataFile;
		this.indexFile = indexFile;
		this.maxSize = maxSize;
	}

	/**
	 * The stored file with this id, or null when it is missing, larger than the store allows or its
	 * sector chain does not belong to it.
	 */
	final byte[] getFile(int check, int id) {
		try {
			synchronized (dataFile) {
				try {
					if (indexFile.length() < 6L * id + 6L)
						return null;
					byte[] header = new byte[8];
					indexFile.seek(6L * id);
					indexFile.read(header, 0, 6);
					int size = readMedium(header, 0);
					int sector = readMedium(header, 3);
					if (size < 0 || size > maxSize)
						return null;
					if (sector <= 0 || sector > dataFile.length() / 520L)
						return null;
					byte[] data = new byte[size];
					int read = 0;
					for (int part = 0; read < size; part++) {
						if (sector == 0)
							return null;
						int chunk = Math.min(size - read, 512);
						dataFile.seek(520L * sector);
						dataFile.read(header, 0, 8);
						int next = readMedium(header, 4);
						if (((header[0] & 0xff) << 8 | header[1] & 0xff) != id
								|| ((header[2] & 0xff) << 8 | header[3] & 0xff) != part
								|| (header[7] & 0xff) != indexId)
							return null;
						if (next < 0 || next > dataFile.length() / 520L)
							return null;
						dataFile.read(data, read, chunk);
						read += chunk;
						sector = next;
					}
					return data;
				} catch (IOException e) {
					return null;
				}
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "DataStore.getFile(" + check + ',' + id + ')');
		}
	}

	/**
	 * Stores length bytes of data under id, over its old sectors where it has some; false when the
	 * store could not be written.
	 */
	final boolean put(int check, int id, byte[] data, int length) {
		try {
			synchronized (dataFile) {
				if (length < 0 || length > maxSize)
					return false;
				if (put(id, data, length, true))
					return true;
				return put(id, data, length, false);
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "DataStore.put(" + check + ',' + id + ',' + length + ')');
		}
	}

	private boolean put(int id, byte[] data, int length, boolean overwrite) {
		try {
			byte[] header = new byte[8];
			int sector;
			if (overwrite) {
				if (indexFile.length() < 6L * id + 6L)
					return false;
				indexFile.seek(6L * id);
				indexFile.read(header, 0, 6);
				sector = readMedium(header, 3);
				if (sector <= 0 || sector > dataFile.length() / 520L)
					return false;
			} else {
				sector = (int) ((dataFile.length() + 519L) / 520L);
				if (sector == 0)
					sector = 1;
			}
			writeMedium(header, 0, length);
			writeMedium(header, 3, sector);
			indexFile.seek(6L * id);
			indexFile.write(header, 0, 6);
			int written = 0;
			for (int part = 0; written < length; part++) {
				int next = 0;
				if (overwrite) {
					dataFile.seek(520L * sector);
					if (dataFile.length() >= 520L * sector + 8L) {
						dataFile.read(header, 0, 8);
						if (((header[0] & 0xff) << 8 | header[1] & 0xff) != id
								|| ((header[2] & 0xff) << 8 | header[3] & 0xff) != part
								|| (header[7] & 0xff) != indexId)
							return false;
						next = readMedium(header, 4);
						if (next < 0 || next > dataFile.length() / 520L)
							return false;
					}
					// The old chain ends here: the rest goes into new sectors at the end.
					if (next == 0)
						overwrite = false;
				}
				if (next == 0) {
					next = (int) ((dataFile.length() + 519L) / 520L);
					if (next == 0)
						next = 1;
					if (next == sector)
						next++;
				}
				int chunk = Math.min(length - written, 512);
				if (written + chunk == length)
					next = 0;
				header[0] = (byte) (id >> 8);
				header[1] = (byte) id;
				header[2] = (byte) (part >> 8);
				header[3] = (byte) part;
				writeMedium(header, 4, next);
				header[7] = (byte) indexId;
				dataFile.seek(520L * sector);
				dataFile.write(header, 0, 8);
				dataFile.write(data, written, chunk);
				written += chunk;
				sector = next;
			}
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	private static int readMedium(byte[] bytes, int offset) {
		return (bytes[offset] & 0xff) << 16 | (bytes[offset + 1] & 0xff) << 8 | bytes[offset + 2] & 0xff;
	}

	private static void writeMedium(byte[] bytes, int offset, int value) {
		bytes[offset] = (byte) (value >> 16);
		bytes[offset + 1] = (byte) (value >> 8);
		bytes[offset + 2] = (byte) value;
	}
}
