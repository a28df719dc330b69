/*
 * Checks that HuffmanCodec decodes the canonical codes it builds from bit lengths.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HuffmanCodecTest {
	@Test
	public void decodesCodesBuiltFromBitLengths() {
		// Lengths {1, 2, 2} give the codes 0, 10 and 11: the bits 1011 0000 hold 10, 11, 0.
		HuffmanCodec codec = new HuffmanCodec(new byte[] { 1, 2, 2 });
		byte[] output = new byte[3];
		int read = codec.decode(new byte[] { (byte) 0xB0 }, 0, -1, 0, output, 3);
		assertArrayEquals(new byte[] { 1, 2, 0 }, output);
		// The five bits 10, 11, 0 fit in the one byte read.
		assertEquals(1, read);
	}
}
