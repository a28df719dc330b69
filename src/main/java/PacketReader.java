/**
 * The buffer of the game connection's packets. Besides the byte reads and writes of PacketBuffer
 * it writes cipher-keyed opcodes and reads bit fields (most significant bit first) between
 * beginBitAccess and endBitAccess.
 */
final class PacketReader extends PacketBuffer {
	// Time of the last packet of each of 32 kinds.
	static long[] inboundTimes = new long[32];
	private int bitPosition;
	// Keys the opcodes of the game connection; set at login.
	IsaacRandom cipher;

	PacketReader(int size) {
		super(size);
	}

	/**
	 * Reads and handles one packet of the game connection; false when none is complete yet.
	 */
	static final boolean readPacket(boolean check) {
		throw new UnsupportedOperationException("pending: network");
	}

	/**
	 * Writes a packet opcode, offset by the next value of the connection's cipher.
	 */
	final void writeOpcode(int check, int opcode) {
		try {
			buffer[position++] = (byte) (opcode + cipher.nextResult((byte) 99));
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "PacketReader.writeOpcode(" + check + ',' + opcode + ')');
		}
	}

	/**
	 * Starts reading bits at the current byte.
	 */
	final void beginBitAccess(int check) {
		try {
			bitPosition = position * 8;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "PacketReader.beginBitAccess(" + check + ')');
		}
	}

	/**
	 * Reads the next count bits (1 to 32) as an unsigned value.
	 */
	final int readBitField(int count, int check) {
		try {
			int value = 0;
			int remaining = count;
			while (remaining > 0) {
				int byteIndex = bitPosition >> 3;
				int bitsLeft = 8 - (bitPosition & 7);
				int take = remaining < bitsLeft ? remaining : bitsLeft;
				int bits = (buffer[byteIndex] & 0xff) >> (bitsLeft - take) & (1 << take) - 1;
				value = value << take | bits;
				bitPosition += take;
				remaining -= take;
			}
			return value;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "PacketReader.readBitField(" + count + ',' + check + ')');
		}
	}

	/**
	 * Goes back to byte reads at the first whole byte after the bits read.
	 */
	final void endBitAccess(byte check) {
		try {
			position = (bitPosition + 7) / 8;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "PacketReader.endBitAccess(" + check + ')');
		}
	}
}
