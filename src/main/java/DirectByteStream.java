/*
 * Keeps a byte array in a direct ByteBuffer sized to that array and copies it back out as a new
 * array of the buffer's capacity; fillBuffer supplies the buffer that readBytes reads.
 */
import java.nio.ByteBuffer;

final class DirectByteStream extends ByteBlock {

	private ByteBuffer buffer;

	final void fillBuffer(byte data[], int check) {
		try {
			buffer = ByteBuffer.allocateDirect(data.length);
			buffer.position(0);
			if (check != 1)
				buffer = null;
			buffer.put(data);
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		}
	}

	final byte[] readBytes(int check) {
		try {
			byte output[] = new byte[buffer.capacity()];
			// put leaves the position at the end, so it is reset to 0 for get to read the whole
			// capacity.
			buffer.position(0);
			check = 94 / ((77 - check) / 36);
			buffer.get(output);
			return output;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		}
	}
}
