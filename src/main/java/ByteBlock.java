/**
 * A block of bytes kept outside the Java heap (filled once, read back as a copy).
 */
abstract class ByteBlock {

	abstract void fillBuffer(byte[] data, int check);

	abstract byte[] readBytes(int check);
}
