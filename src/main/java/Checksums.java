import java.util.zip.CRC32;

final class Checksums {
	/**
	 * The CRC-32 of length bytes of data from offset.
	 */
	static final int crc(byte[] data, int length, int offset) {
		try {
			CRC32 crc = new CRC32();
			crc.update(data, offset, length);
			return (int) crc.getValue();
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "Checksums.crc(" + (data != null ? "{...}" : "null") + ',' + length + ','
					+ offset + ')');
		}
	}
}
