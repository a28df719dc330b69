import java.util.zip.CRC32;

final class CrcState {

	/** The checksum of update-server replies and cached reference tables. */
	static CRC32 crc = new CRC32();
}
