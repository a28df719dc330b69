/*
 * A byte buffer with one cursor, position, that reads and writes move forward through the same
 * array, offering many encodings of each width: both byte orders and mixed orders, bytes biased by
 * 128 or negated, 7-bit var-ints, one-or-two-byte smart values, zero-terminated strings and
 * back-filled length fields. Most instance methods take an extra argument that they compare with
 * one constant; the matching value gives the plain encoding, while other values return a fixed
 * number, write fewer bytes, run another method on the same cursor or null one of the static
 * fields. encryptRsa rewrites the buffer from index 0 as a length byte plus an RSA result, and
 * decryptXtea decrypts 8-byte blocks in place and restores the cursor. The static methods write a
 * header into Net.out, set song-selection statics, clear the statics or test a bit, and the static
 * counters total calls across all buffers.
 */
import java.math.BigInteger;

class PacketBuffer extends Node {
	/**
	 * This and the other static int counters are incremented inside the methods that use them;
	 * being static, they total calls across all buffers.
	 */
	static int readVarIntCount;
	/**
	 * Index of the next byte to read or write; reads and writes share it. It is not checked
	 * against the array length, so running past the end throws ArrayIndexOutOfBoundsException,
	 * which the methods wrap through ExceptionWrapper.
	 */
	int position;
	static int configureCount;
	static int checksumCount;
	static int writeShortOffCount;
	static int readByteUnsignedCount;
	static int readLongCount;
	static Text tryAgainGerman = ItemType
			.createText((byte) -66, "Bitte versuchen Sie es erneut)3");
	/**
	 * Shared 500-entry cache; readUByte nulls it for an argument of 2 or less, and clearCaches
	 * nulls it.
	 */
	static LruCache cache = new LruCache(500);
	static int readShortOffCount;
	static int writeIntBeCount;
	static int readSignedByteCount;
	static int readUShortCount;
	static int readShortFlagCount;
	static int writeShortCount;
	static Text shakePrefixGerman = ItemType.createText((byte) -66, "sch-Utteln:");
	static int writeMediumCount;
	static int readShortIdxCount;
	static int readNegUByteCount;
	static int readNegByteCount;
	static int readNegSignedByteCount;
	static int readBytesRangeCount;
	static int flagCount;
	static Text titleSongName = ItemType.createText((byte) -66, "scape main");
	static int readByteCount;
	static int readShortCount;
	static int writeByteCount;
	private static Text promptE = ItemType.createText((byte) -66, "cyan:");
	static int readSignedShortCount;
	static int writeNegCount;
	static int writeSmartCount;
	static int decryptCount;
	/**
	 * cyanPrefix and promptG share promptE's object, and passwordLabel shares promptPrivate's. Nulling one
	 * field later leaves the others set.
	 */
	static Text cyanPrefix = promptE;
	static int readUShortLeCount;
	static int readSmartCount;
	static int writeByteAtCount;
	static int readRawByteCount;
	static int readSmartCount2;
	static int writeShortAtCount;
	static int writeBytesCount;
	static int flushCount;
	static int writeVarCount;
	static int writeByteCheckedCount;
	static int readIntOffCount;
	static int writeSmallCount;
	static int writeByteBiasCount;
	static int writeNegSmallCount;
	static int writeStringCount;
	static Text scrollPrefixGerman = ItemType.createText((byte) -66, "scrollen:");
	static Text passwordLabelGerman = ItemType.createText((byte) -66, "Passwort: ");
	static ArchiveStore streamRef;
	static int readUByteCount;
	static int writeIntReversedCount;
	private static Text promptPrivate = ItemType.createText((byte) -66, "Password: ");
	static int readOffShortCount;
	static Text promptG = promptE;
	static int headerCount;
	static Text passwordLabel = promptPrivate;
	static int readMediumCount;
	static int readLongCount2;
	/**
	 * Starts at -1; writeShortAt sets it to 48 for any flag but 23661, and readNegatedUnsignedByte
	 * sets it to 60 when passed true.
	 */
	static int flagState = -1;
	/**
	 * Backing array for both reads and writes; readUShort, readSignedByte and writeStringData null
	 * it for their non-matching arguments, after which later access on this buffer throws.
	 */
	byte[] buffer;
	static int writeIntCount;
	static int readBytesCount;
	static int writeLongFlagCount;
	static int readIntAltCount;
	static int writeIntAtCount;
	static int readIntCount;
	static int readIntSignCount;
	static int writeLongVarCount;
	static int[] keyTable;
	static int readStringCount;
	static ResourceNode promptB;
	static int encryptCount;
	static Text[] stringLocals;

	/**
	 * Reads a signed smart value from a peeked byte: below 128 it is one byte minus 64 (range -64
	 * to 63), otherwise two bytes high first minus 49152 (range -16384 to 16383). For example 0x40
	 * gives 0 and 80 00 gives 32768 - 49152 = -16384. A flag above -113 returns -116 and reads
	 * nothing.
	 */
	final int readUnsignedSmart(byte flag) {
		try {
			int i = buffer[position] & 0xff;
			if (flag > -113)
				return -116;
			readSmartCount++;

			// The arguments 109 and 116 pass the readUByte and readUShortLe checks, so neither
			// nulls a static field.
			if (i < 128)
				return (-64 + (readUByte((byte) 109)));
			return (readUShortLe((byte) 116) - 49152);
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, ("PacketBuffer.readUnsignedSmart(" + flag + ')'));
		}
	}

	/**
	 * Replaces bytes 0 to position - 1 with their RSA form: they become a signed big-endian
	 * BigInteger, are raised to exponent mod modulus, and are written back from index 0 as one
	 * length byte and the result's bytes, leaving position at 1 plus the result length. A flag
	 * below 41 also nulls cyanPrefix.
	 */
	final void encryptRsa(byte flag, BigInteger modulus,
			BigInteger exponent) {
		try {
			int i = position;
			encryptCount++;
			byte data[] = new byte[i];
			// Rewinding before the copy makes readBytesOffset start at index 0; -115 is at or
			// below -98, which readBytesOffset needs before it copies anything.
			position = 0;
			readBytesOffset(0, -115, data, i);
			BigInteger result = (new BigInteger(data).modPow(
					exponent, modulus));
			byte[] encrypted = result.toByteArray();
			position = 0;
			// writeByteChecked keeps only the low 8 bits, so the prefix holds the length modulo
			// 256.
			writeByteChecked((byte) 10, encrypted.length);
			writeBytes(encrypted.length, 0, (byte) 78, encrypted);
			if (flag < 41)
				cyanPrefix = null;
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, ("PacketBuffer.encryptRsa(" + flag + ','
					+ (modulus != null ? "{...}" : "null") + ','
					+ (exponent != null ? "{...}" : "null") + ')'));
		}
	}

	/**
	 * Reads four bytes with the third highest, then the fourth, first and second: 01 02 03 04 give
	 * 0x03040102. position advances before the check, so an argument below 24 still consumes the
	 * bytes and returns -32.
	 */
	final int readInt(int i) {
		try {
			position += 4;
			if (i < 24)
				return -32;
			readIntSignCount++;
			return (buffer[position - 1] << 16 & 0xff0000)
					+ ((~0xffffff & buffer[position - 2] << 24) + ((0xff & buffer[-4 + position]) << 8))
					- -(buffer[-3 + position] & 0xff);
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, ("PacketBuffer.readInt(" + i + ')'));
		}
	}

	final void writeShort(int i, int j) {
		try {
			writeShortCount++;
			// This writes big-endian. Only j = -9437 adds bits 24-31
			// and 16-23, which is the order readInt reads.
			buffer[position++] = (byte) (i >> 8);
			buffer[position++] = (byte) i;
			// Any other j writes only the low two bytes, high first: i = 0x1234 writes 12 34,
			// while with -9437, i = 0x12345678 writes 56 78 12 34.
			if (j != -9437)
				return;
			buffer[position++] = (byte) (i >> 24);
			buffer[position++] = (byte) (i >> 16);
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, ("PacketBuffer.writeShort(" + i + ',' + j
					+ ')'));
		}
	}

	/**
	 * Scans to the first 0 byte, leaves position just past it and passes the length without the
	 * terminator: 'h' 'i' 0 at index 10 give start 10, length 2 and position 13. Any flag but 122
	 * returns null and reads nothing; with no 0 byte the scan runs off the array and throws.
	 */
	final Text readString(byte flag) {
		try {
			if (flag != 122)
				return null;
			readStringCount++;
			int i = position;
			do
				if (buffer[position++] == 0)
					break;
			while (true);
			return (ClientStatics.copyNonZeroBytes(i, buffer, -1
					+ (position - i), false));
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, ("PacketBuffer.readString(" + flag + ')'));
		}
	}

	/**
	 * Writes bits 8-15 of value, then the low byte plus 128: 0x0105 writes 01 85, which
	 * readShortOffset reads back as 261. Any tag but 631685288 nulls cyanPrefix, but both bytes
	 * are still written.
	 */
	final void writeSmallPair(int tag, int value) {
		try {
			writeSmallCount++;
			buffer[position++] = (byte) (value >> 8);
			if (tag != 631685288)
				cyanPrefix = null;
			buffer[position++] = (byte) (128 + value);
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, ("PacketBuffer.writeSmallPair(" + tag + ','
					+ value + ')'));
		}
	}

	/**
	 * Reads an unsigned little-endian short: 34 12 give 0x1234. position advances first, so any
	 * argument but 31165 still skips two bytes and returns -34.
	 */
	final int readShort(int i) {
		try {
			position += 2;
			if (i != 31165)
				return -34;
			readShortIdxCount++;
			return (((buffer[position - 1] & 0xff) << 8) + (buffer[position - 2] & 0xff));
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, ("PacketBuffer.readShort(" + i + ')'));
		}
	}

	/**
	 * Reads a signed 16-bit value whose high byte is at the old position and whose low byte,
	 * stored plus 128, is at position + i after the advance, so i = -1 takes the second byte.
	 * There FF 80 give 0xFF00 + 0 = 65280, and values above 32767 lose 65536, giving -256.
	 */
	final int readShortAt(int i) {
		try {
			position += 2;
			readOffShortCount++;
			int j = ((((buffer[-2 + position] << 8) & 0xff00)) + (-128 + buffer[position
					+ i] & 0xff));
			if (j > 32767)
				j -= 65536;
			return j;
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, ("PacketBuffer.readShortAt(" + i + ')'));
		}
	}

	/**
	 * Sets the static Text, archive, key table, cache and array fields to null. The division
	 * throws ArithmeticException when (flag - 46) / 63 is zero, for flag from -16 to 108, after
	 * the first six fields are cleared and before the rest; only other flags clear them all.
	 */
	public static void clearCaches(byte flag) {
		try {
			promptE = null;
			promptG = null;
			promptB = null;
			titleSongName = null;
			cyanPrefix = null;
			promptPrivate = null;
			int i = 113 % ((flag - 46) / 63);
			shakePrefixGerman = null;
			tryAgainGerman = null;
			streamRef = null;
			keyTable = null;
			passwordLabel = null;
			stringLocals = null;
			cache = null;
			passwordLabelGerman = null;
			scrollPrefixGerman = null;
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, ("PacketBuffer.clearCaches(" + flag + ')'));
		}
	}

	/**
	 * Writes bits 16-23, 24-31, 0-7, then 8-15, the order readIntChecked reads: 0x11223344 writes
	 * 22 11 44 33. Any flag but -56 nulls titleSongName between the third and fourth byte.
	 */
	final void writeInt(byte flag, int i) {
		try {
			buffer[position++] = (byte) (i >> 16);
			writeIntCount++;
			buffer[position++] = (byte) (i >> 24);
			buffer[position++] = (byte) i;
			if (flag != -56)
				titleSongName = null;
			buffer[position++] = (byte) (i >> 8);
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, ("PacketBuffer.writeInt(" + flag + ','
					+ i + ')'));
		}
	}

	/**
	 * Reads an unsigned big-endian 24-bit value, as writeMedium writes it: 01 02 03 give 66051.
	 * The check comes before position moves, so -49 or more returns -35 and consumes nothing.
	 */
	final int readMedium(int i) {
		try {
			readMediumCount++;
			if (i >= -49)
				return -35;
			position += 3;
			return (((buffer[-3 + position] & 0xff) << 16) + (((buffer[-2 + position] << 8) & 0xff00)))
					+ (0xff & buffer[position - 1]);
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, ("PacketBuffer.readMedium(" + i + ')'));
		}
	}

	/**
	 * Reads an unsigned short low byte first, the low byte stored plus 128: 85 01 give 5 + 256 =
	 * 261, the layout writeShortOffset writes. Any argument but -9 nulls this buffer's array
	 * first, so the read throws.
	 */
	final int readUShort(byte i) {
		try {
			readUShortCount++;
			if (i != -9)
				buffer = null;
			position += 2;
			return ((((buffer[position - 1] << 8) & 0xff00)) + (buffer[position
					- 2] - 128 & 0xff));
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, ("PacketBuffer.readUShort(" + i + ')'));
		}
	}

	/**
	 * Returns the next byte minus 128 as a signed byte: 0x80 gives 0 and 0x05 gives -123. Any
	 * argument but 1489581447 nulls buffer first, so the read throws.
	 */
	final byte readSignedByte(int i) {
		try {
			if (i != 1489581447)
				buffer = null;
			readSignedByteCount++;
			return (byte) (-128 + (buffer[position++]));
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, ("PacketBuffer.readSignedByte(" + i + ')'));
		}
	}

	/**
	 * Flag 98 also writes bits 8-15 after the low byte, giving a little-endian short, and only
	 * that case raises the counter.
	 */
	final void writeByte(int value, byte flag) {
		try {
			buffer[position++] = (byte) value;
			if (flag != 98)
				return;
			writeByteCount++;
			buffer[position++] = (byte) (value >> 8);
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, ("PacketBuffer.writeByte(" + value + ','
					+ flag + ')'));
		}
	}

	/**
	 * Writes value big-endian, but only flag -1370716840 writes all four bytes; other flags stop
	 * after bits 24-31 and 16-23, so 0x11223344 gives just 11 22.
	 */
	final void writeIntReversed(int flag, int value) {
		try {
			buffer[position++] = (byte) (value >> 24);
			buffer[position++] = (byte) (value >> 16);
			if (flag != -1370716840)
				return;
			writeIntReversedCount++;
			buffer[position++] = (byte) (value >> 8);
			buffer[position++] = (byte) value;
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, ("PacketBuffer.writeIntReversed(" + flag + ','
					+ value + ')'));
		}
	}

	/**
	 * Returns the next byte minus 128 wrapped to 0-255: 0x85 gives 5 and 0x00 gives 128, undoing
	 * writeByteBias. Any argument but -128 first moves position to 9, so the byte at index 9 is
	 * read.
	 */
	final int readUnsignedByte(int i) {
		try {
			readUByteCount++;
			if (i != -128)
				position = 9;
			return 0xff & buffer[position++] - 128;
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, ("PacketBuffer.readUnsignedByte(" + i + ')'));
		}
	}

	// Writes the value seven bits per byte, high groups first with the continuation bit set
	final void writeVarInt(int value, int i) {
		try {
			// Each mask tests whether bits remain above the next 7-bit group, so 300 needs two
			// groups and writes 0x82 then 0x2C; writeByteChecked keeps the low 8 bits of each
			// group.
			if ((value & 0xFFFFFF80) != 0) {
				if ((value & 0xFFFFC000) != 0) {
					if ((value & 0xffe00000) != 0) {
						if ((value & 0xf0000000) != 0)
							writeByteChecked((byte) 10, 0x80 | value >>> 28);
						// ORing 0x101a1432 before the 21-bit shift leaves 0x80 in the low byte, so
						// this group carries the continuation bit like the others.
						writeByteChecked((byte) 10, (value | 0x101a1432) >>> 21);
					}
					writeByteChecked((byte) 10, 0x80 | value >>> 14);
				}
				writeByteChecked((byte) 10, (0x80 | value >>> 7));
			}
			// Any i but 15289 calls readLong here, which writes 00 03 and then reads eight bytes,
			// moving position ten bytes before the last group is written.
			if (i != 15289)
				readLong(-92);
			writeByteChecked((byte) 10, value & 0x7f);
			writeVarCount++;
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, ("PacketBuffer.writeVarInt(" + value + ','
					+ i + ')'));
		}
	}

	// Copies bytes into the array from its last index down to the first
	final void readBytes(int flag, int length, byte[] bytes, int offset) {
		int guard = client.exceptionGuard;
		try {
			readBytesCount++;
			// A nonzero client.exceptionGuard starts proceed false, so one byte is copied before
			// the first bound check; with the guard at zero, length 0 copies nothing. Bytes land
			// reversed: A B C with offset 0 and length 3 give bytes[2] = A, bytes[1] = B, bytes[0]
			// = C.
			boolean proceed = guard == 0;
			int srcPos = offset + length - 1;
			while (true) {
				if (proceed) {
					if (offset > srcPos) {
						// Any flag but -10498 nulls promptPrivate once the copy ends.
						if (flag != -10498)
							promptPrivate = null;
						break;
					}
					proceed = false;
				} else {
					bytes[srcPos] = buffer[position++];
					srcPos--;
					proceed = true;
				}
			}
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper
					.wrap(runtimeexception, ("PacketBuffer.readBytes(" + flag + ',' + length
							+ ',' + (bytes != null ? "{...}" : "null") + ','
							+ offset + ')'));
		}
	}

	/**
	 * Stores song-selection settings into other classes' statics: k as group id, j as file id, i
	 * as volume, n as fade, bool as loop flag, then the archive, and sets SongRequest.state to 1.
	 * m only feeds a division that throws ArithmeticException for m from -84 to 26, after every
	 * field but the archive is set.
	 */
	static final void configure(int i, boolean bool,
			ArchiveStore abstractarchive, int j, int k, int m, int n) {
		try {
			SelectedGroup.id = k;
			SongRequest.state = 1;
			SongLoop.enabled = bool;
			SongVolume.level = i;
			SelectedFile.id = j;
			configureCount++;
			SongFade.value = n;
			int check = 78 / ((-29 - m) / 56);
			SelectedArchive.archive = abstractarchive;
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, ("PacketBuffer.configure(" + i + ','
					+ bool + ','
					+ (abstractarchive != null ? "{...}" : "null") + ',' + j
					+ ',' + k + ',' + m + ',' + n + ')'));
		}
	}

	/**
	 * Reads a signed short low byte first, the low byte stored plus 128: 80 FF give 65280, minus
	 * 65536 is -256. The first line throws ArithmeticException for i from -27 to 91, before
	 * position moves.
	 */
	final int readSignedShort(int i) {
		try {
			int j = 45 % ((i - 32) / 60);
			position += 2;
			readSignedShortCount++;
			int value = (((-128 + buffer[-2 + position] & 0xff) + (((buffer[position - 1] & 0xff) << 8))));
			if (value > 32767)
				value -= 65536;
			return value;
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, ("PacketBuffer.readSignedShort(" + i + ')'));
		}
	}

	/**
	 * The first line throws ArithmeticException for flag from -69 to 17, so only other flags reach
	 * the bit test.
	 */
	static final boolean isFlagSet(int i, byte flag) {
		try {
			flagCount++;
			int check = -93 % ((flag + 26) / 44);

			// This tests bit 30; 0x40000000 gives true.
			return ((i >> 30) & 1) != 0;
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, ("PacketBuffer.isFlagSet(" + i + ','
					+ flag + ')'));
		}
	}

	/**
	 * Reads an unsigned short with the first byte high: 12 34 give 0x1234; readSmart,
	 * readUnsignedSmart and readShortPairs use it. An argument below 108 nulls
	 * passwordLabelGerman.
	 */
	final int readUShortLe(byte i) {
		try {
			readUShortLeCount++;
			if (i < 108)
				passwordLabelGerman = null;
			position += 2;
			return (((0xff & buffer[position - 1]) + ((0xff & buffer[-2 + position]) << 8)));
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, ("PacketBuffer.readUShortLe(" + i + ')'));
		}
	}

	/**
	 * Reads a signed big-endian short: FF FE give 65534, minus 65536 is -2. Passing false nulls
	 * stringLocals but still reads.
	 */
	final int readShortFlag(boolean bool) {
		try {
			position += 2;
			readShortFlagCount++;
			if (!bool)
				stringLocals = null;

			int value = ((0xff & buffer[position - 1]) + ((buffer[-2 + position] << 8) & 0xff00));
			if (value > 32767)
				value -= 65536;
			return value;
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, ("PacketBuffer.readShortFlag(" + bool + ')'));
		}
	}

	/**
	 * Reads an int first byte lowest, as writeIntBigEndian(29630, ...) writes it: 44 33 22 11 give
	 * 0x11223344. Any i but 0 returns -13 before position moves.
	 */
	final int readIntBe(int i) {
		try {
			if (i != 0)
				return -13;
			position += 4;
			readIntCount++;
			return (((0xff & buffer[position - 4]) + ((buffer[position - 3] & 0xff) << 8)) + (((buffer[position - 1] & 0xff) << 24)))
					+ (((buffer[position - 2] << 16) & 0xff0000));
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, ("PacketBuffer.readIntBe(" + i + ')'));
		}
	}

	/**
	 * Writes the low 16 bits high byte first; writeSmart passes 23661, so flagState stays put
	 * there.
	 */
	final void writeShortAt(int value, int flag) {
		try {
			writeShortAtCount++;
			if (flag != 23661)
				flagState = 48;
			buffer[position++] = (byte) (value >> 8);
			buffer[position++] = (byte) value;
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, ("PacketBuffer.writeShortAt(" + value + ','
					+ flag + ')'));
		}
	}

	/**
	 * An i of -35 or more nulls passwordLabel after the eight bytes; writeByteBias passes -79,
	 * which keeps it.
	 */
	final void writeLong(int i, long l) {
		try {
			writeLongVarCount++;
			// The high word goes
			// first, each word in writeInt's byte order.
			writeInt((byte) -56, (int) (l >> 32));
			writeInt((byte) -56, (int) l);
			if (i >= -35)
				passwordLabel = null;
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, ("PacketBuffer.writeLong(" + i + ',' + l
					+ ')'));
		}
	}

	/**
	 * Writes 128 - value as a byte: 5 writes 123, which readNegatedByte turns back into 5. A flag
	 * of 46 or less then appends two bytes through writeChecksum(27, -4).
	 */
	final void writeNegatedByte(byte flag, int value) {
		try {
			buffer[position++] = (byte) (128 - value);
			if (flag <= 46)
				writeChecksum(27, -4);
			writeNegCount++;
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, ("PacketBuffer.writeNegatedByte(" + flag + ','
					+ value + ')'));
		}
	}

	/**
	 * Gets a value from ClientStatics.computeCrc over this buffer, writes it with writeIntReversed
	 * and returns it. Only j = -1013441432 makes j - 357275408 equal -1370716840, so only then are
	 * all four bytes written and promptPrivate kept; that j also passes -1 as computeCrc's second
	 * argument.
	 */
	final int writeChecksum(int i, int j) {
		try {
			checksumCount++;
			int k = ClientStatics.computeCrc(position, 1013441431 + j, i,
					buffer);
			writeIntReversed(j - 357275408, k);
			if (j != -1013441432)
				promptPrivate = null;
			return k;
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, ("PacketBuffer.writeChecksum(" + i + ','
					+ j + ')'));
		}
	}

	/**
	 * Writes j low byte first; only i = 29630 writes all four bytes, so 0x11223344 gives 44 33 22
	 * 11 and other values give just 44 33.
	 */
	final void writeIntBigEndian(int i, int j) {
		try {
			writeIntBeCount++;
			buffer[position++] = (byte) j;
			buffer[position++] = (byte) (j >> 8);
			if (i != 29630)
				return;
			buffer[position++] = (byte) (j >> 16);
			buffer[position++] = (byte) (j >> 24);
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, ("PacketBuffer.writeIntBigEndian(" + i + ','
					+ j + ')'));
		}
	}

	static final void writeHeader(int id, int s, int offset) {
		try {
			headerCount++;
			// offset -14964 passes -84 here and keeps passwordLabel. The id follows as four
			// little-endian bytes, then s as a high byte and a 128-biased low byte.
			Net.out.writeOpcode(14880 + offset, 165);
			if (offset != -14964)
				passwordLabel = null;
			Net.out.writeIntBigEndian(29630, id);
			// The global packet count rises between the id and s fields, so a failure in
			// writeSmallPair leaves it already raised.
			PacketCounter.count++;
			Net.out.writeSmallPair(631685288, s);
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, ("PacketBuffer.writeHeader(" + id + ',' + s
					+ ',' + offset + ')'));
		}
	}

	/**
	 * Writes text through Text.copyTo at position, advances position by what copyTo returns, then
	 * writes the 0 byte readString scans for. Passing false nulls buffer before the copy.
	 */
	final void writeStringData(boolean i, Text text) {
		try {
			if (!i)
				buffer = null;
			position += text.copyTo(text.length((byte) -92), 0, position, 124, buffer);
			writeStringCount++;
			buffer[position++] = 0;
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, ("PacketBuffer.writeStringData(" + i + ','
					+ (text != null ? "{...}" : "null") + ')'));
		}
	}

	/**
	 * Reads an int in writeInt's order: 22 11 44 33 give 0x11223344. true returns 17 before
	 * position moves.
	 */
	final int readIntChecked(boolean i) {
		try {
			if (i)
				return 17;
			readIntAltCount++;
			position += 4;
			return (((0xff & buffer[position - 2]) + (((buffer[-3 + position] & 0xff) << 24))
					+ (((buffer[-4 + position] << 16) & 0xff0000)) + ((buffer[position
					- 1] & 0xff) << 8)));
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, ("PacketBuffer.readIntChecked(" + i + ')'));
		}
	}

	/**
	 * Copies count bytes forward from position into bytes[offset] onward. The second argument only
	 * gates the copy: -98 or less copies, anything else does nothing and leaves position
	 * unchanged.
	 */
	final void readBytesOffset(int offset, int length, byte[] bytes, int count) {
		try {
			if (length <= -98) {
				int limit = offset + count;
				int i = offset;
				while (i < limit) {
					bytes[i] = buffer[position++];
					i++;
				}
				readBytesRangeCount++;
			}
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, ("PacketBuffer.readBytesOffset(" + offset + ','
					+ length + ',' + (bytes != null ? "{...}" : "null") + ','
					+ count + ')'));
		}
	}

	/**
	 * Writes the low 8 bits only when tag is 10; writeVarInt, writeSmart and encryptRsa all pass
	 * 10.
	 */
	final void writeByteChecked(byte tag, int value) {
		try {
			if (tag != 10)
				return;
			buffer[position++] = (byte) value;
			writeByteCheckedCount++;
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper
					.wrap(runtimeexception, ("PacketBuffer.writeByteChecked(" + tag + ',' + value + ')'));
		}
	}

	/**
	 * Returns the next byte as 0 to 255; an argument of 2 or less nulls the cache shared by all
	 * buffers.
	 */
	final int readUByte(byte i) {
		try {
			if (i <= 2)
				cache = null;
			readByteUnsignedCount++;
			return 0xff & buffer[position++];
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, ("PacketBuffer.readUByte(" + i + ')'));
		}
	}

	/**
	 * Reads a byte count, then that many pairs of shorts (a colour to replace and its
	 * replacement): the first of each pair in [0], the second in [1].
	 */
	final short[][] readShortPairs() {
		// The arguments 30 and 120 pass their checks, so no static field is nulled; a count of 0
		// gives two empty arrays.
		int count = readUByte((byte) 30);
		short[][] pairs = new short[2][count];
		for (int i = 0; i < count; i++) {
			// The cast keeps the 16 bits, so 0xFFFF is stored as -1.
			pairs[0][i] = (short) readUShortLe((byte) 120);
			pairs[1][i] = (short) readUShortLe((byte) 120);
		}
		return pairs;
	}

	/**
	 * Reads an unsigned short high byte first with the low byte stored plus 128, as writeSmallPair
	 * writes: 01 85 give 261. An i of -83 or more first runs readLong(-77), so the value comes
	 * from ten bytes further on.
	 */
	final int readShortOffset(byte i) {
		try {
			if (i >= -83)
				readLong(-77);
			position += 2;
			readShortOffCount++;
			return (((buffer[position - 1] - 128 & 0xff) + (((buffer[-2 + position] << 8) & 0xff00))));
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, ("PacketBuffer.readShortOffset(" + i + ')'));
		}
	}

	/**
	 * Returns 128 minus the next byte wrapped to 0-255, undoing writeNegatedByte. Any i but 128
	 * calls writeSmart with -21, which throws IllegalArgumentException before the byte is read.
	 */
	final int readNegatedByte(int i) {
		try {
			if (i != 128)
				writeSmart(99, -21);
			readNegByteCount++;
			return (-buffer[position++] + 128) & 0xff;
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, ("PacketBuffer.readNegatedByte(" + i + ')'));
		}
	}

	/**
	 * Each byte with its top bit set adds its low seven bits and shifts left by seven; the first
	 * byte below 0x80 ends the value, so 82 2C give (2 << 7) | 44 = 300. An argument above -124
	 * nulls promptE.
	 */
	final int readVarInt(byte i) {
		try {
			readVarIntCount++;
			if (i > -124)
				promptE = null;
			int value = 0;
			byte current;
			for (current = buffer[position++]; current < 0; current = buffer[position++])
				value = (0x7f & current | value) << 7;
			return value | current;
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, ("PacketBuffer.readVarInt(" + i + ')'));
		}
	}

	/**
	 * Returns 128 minus the next byte as a signed byte. An i of -15 or more first calls readBytes
	 * with a null array, which throws.
	 */
	final byte readNegatedSignedByte(int i) {
		try {
			readNegSignedByteCount++;
			if (i >= -15)
				readBytes(66, 18, null, -105);
			return (byte) (128 + (-buffer[position++]));
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, ("PacketBuffer.readNegatedSignedByte(" + i + ')'));
		}
	}

	/**
	 * Returns the negated next byte wrapped to 0-255: 0xFB gives 5, undoing writeNegatedSmall(0,
	 * 5). true sets flagState to 60.
	 */
	final int readNegatedUnsignedByte(boolean bool) {
		try {
			readNegUByteCount++;
			if (bool)
				flagState = 60;
			return 0xff & -buffer[position++];
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, ("PacketBuffer.readNegatedUnsignedByte(" + bool + ')'));
		}
	}

	/**
	 * Reads writeSmart's format: a peeked byte of 128 or more means two bytes high first minus
	 * 32768, otherwise one byte; 05 gives 5 and 80 85 give 133. Any i but -116 first consumes a
	 * var-int, which also nulls promptE.
	 */
	final int readSmart(byte i) {
		try {
			if (i != -116)
				readVarInt((byte) 106);
			readSmartCount2++;
			if ((255 & buffer[position]) >= 128)
				return (readUShortLe((byte) 120) - 32768);
			return readUByte((byte) 63);
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, ("PacketBuffer.readSmart(" + i + ')'));
		}
	}

	/**
	 * Copies bytes[offset] to bytes[offset + length - 1] forward into buffer; any flag but 78
	 * writes nothing. A nonzero client.exceptionGuard copies one byte before the first bound
	 * check, as in readBytes.
	 */
	final void writeBytes(int length, int offset, byte flag, byte[] bytes) {
		int guard = client.exceptionGuard;
		try {
			if (flag != 78)
				return;
			int srcPos = offset;
			boolean proceed = guard == 0;
			while (true) {
				if (proceed) {
					if (offset + length <= srcPos) {
						writeBytesCount++;
						return;
					}
					proceed = false;
				} else {
					buffer[position++] = bytes[srcPos];
					srcPos++;
					proceed = true;
				}
			}
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper
					.wrap(runtimeexception, ("PacketBuffer.writeBytes(" + length + ',' + offset
							+ ',' + flag + ','
							+ (bytes != null ? "{...}" : "null") + ')'));
		}
	}

	/**
	 * Writes the low byte plus 128, then bits 8-15: 261 writes 85 01, the layout readUShort(-9)
	 * reads. An i below 91 nulls promptB.
	 */
	final void writeShortOffset(int value, int i) {
		try {
			buffer[position++] = (byte) (value + 128);
			writeShortOffCount++;
			buffer[position++] = (byte) (value >> 8);
			if (i >= 91)
				return;
			promptB = null;
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, ("PacketBuffer.writeShortOffset(" + value + ','
					+ i + ')'));
		}
	}

	/**
	 * An i below 35 calls configure with m = 12, inside the range where configure's division
	 * throws, so the song statics change and the call fails before reading.
	 */
	final byte readRawByte(byte i) {
		try {
			readRawByteCount++;
			if (i < 35) {
				configure(111, false, null, 82, 122, 12, -67);
			}
			return buffer[position++];
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, ("PacketBuffer.readRawByte(" + i + ')'));
		}
	}

	final void writeLongChecked(boolean i, long l) {
		try {
			// Big-endian, as readLong
			// reads.
			buffer[position++] = (byte) (int) (l >> 56);
			writeLongFlagCount++;
			buffer[position++] = (byte) (int) (l >> 48);
			buffer[position++] = (byte) (int) (l >> 40);
			buffer[position++] = (byte) (int) (l >> 32);
			buffer[position++] = (byte) (int) (l >> 24);
			buffer[position++] = (byte) (int) (l >> 16);
			// Passing false reads a var-int here, between the sixth and seventh byte, which moves
			// position and nulls promptE, so the last two bytes land after it.
			if (!i)
				readVarInt((byte) -120);
			buffer[position++] = (byte) (int) (l >> 8);
			buffer[position++] = (byte) (int) l;
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, ("PacketBuffer.writeLongChecked(" + i + ',' + l
					+ ')'));
		}
	}

	/**
	 * Back-fills a length byte: with a placeholder written and value bytes after it, this stores
	 * value at position - 1 - value without moving position; at position 10 with value 3,
	 * buffer[6] = 3. The first line throws ArithmeticException for i from -81 to -3.
	 */
	final void writeByteAt(int value, int i) {
		try {
			int check = 75 / ((-42 - i) / 40);
			buffer[position - 1 - value] = (byte) value;
			writeByteAtCount++;
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, ("PacketBuffer.writeByteAt(" + value + ','
					+ i + ')'));
		}
	}

	/**
	 * Writes 0 to 127 as one byte and 128 to 32767 as value + 32768 high first, so 133 writes 80
	 * 85; other values throw IllegalArgumentException. The first line throws ArithmeticException
	 * for i from -35 to 65.
	 */
	final void writeSmart(int i, int value) {
		try {
			int divisor = -5 % ((i - 15) / 51);
			writeSmartCount++;
			if (value >= 0 && value < 128)
				writeByteChecked((byte) 10, value);
			else if (value >= 0 && value < 32768)
				writeShortAt(value + 32768, 23661);
			else
				throw new IllegalArgumentException();
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "PacketBuffer.writeSmart(" + i + ',' + value + ')');
		}
	}

	/**
	 * Joins two big-endian ints high word first; masking the low word with 0xffffffffL stops sign
	 * extension, so 00 00 00 01 FF FF FF FF give 0x1FFFFFFFF. Any i but -29916 first writes 00 03
	 * through writeShort, moving position two bytes.
	 */
	final long readLong(int i) {
		try {
			if (i != -29916)
				writeShort(3, -36);
			long l = readIntFrom(-126) & 0xffffffffL;
			long low = readIntFrom(-127) & 0xffffffffL;
			readLongCount++;
			return (l << 32) + low;
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, ("PacketBuffer.readLong(" + i + ')'));
		}
	}

	/**
	 * Writes i - j as a byte; i = 0 and j = 5 give 0xFB.
	 */
	final void writeNegatedSmall(int i, int j) {
		try {
			writeNegSmallCount++;
			buffer[position++] = (byte) (-j + i);
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, ("PacketBuffer.writeNegatedSmall(" + i + ',' + j
					+ ')'));
		}
	}

	/**
	 * Back-fills a four-byte length: stores value big-endian in the four bytes ending at position
	 * - value - 1, without moving position; at position 20 with value 6, bytes 10 to 13 become 00
	 * 00 00 06. Any i but 2094647160 nulls scrollPrefixGerman midway.
	 */
	final void writeIntAt(int i, int value) {
		try {
			buffer[-value + (position - 4)] = (byte) (value >> 24);
			buffer[-3 + (position - value)] = (byte) (value >> 16);
			writeIntAtCount++;
			if (i != 2094647160)
				scrollPrefixGerman = null;
			buffer[-2 + (position - value)] = (byte) (value >> 8);
			buffer[position - value - 1] = (byte) value;
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, ("PacketBuffer.writeIntAt(" + i + ','
					+ value + ')'));
		}
	}

	/**
	 * Reads a signed big-endian int; each minus-minus adds its byte, so 12 34 56 78 give
	 * 0x12345678. An i of -117 or more nulls promptG.
	 */
	final int readIntFrom(int i) {
		try {
			position += 4;
			readIntOffCount++;
			if (i >= -117)
				promptG = null;
			return (((buffer[-4 + position] << 24) & ~0xffffff)
					- -(((buffer[-3 + position] & 0xff) << 16))
					- -(((buffer[-2 + position] << 8) & 0xff00)) - (-(buffer[-1
					+ position] & 0xff)));
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, ("PacketBuffer.readIntFrom(" + i + ')'));
		}
	}

	// XTEA decryption of the 8-byte blocks between start and length, in place
	final void decryptXtea(int k, int[] keys, int start, int length) {
		try {
			decryptCount++;
			if (k != -1)
				titleSongName = null;
			int offset = position;
			position = start;
			// Only whole blocks are decrypted: start 5 and length 27 give 22 / 8 = 2 blocks, and
			// bytes 21 to 26 stay as they are.
			int count = (length - start) / 8;
			for (int i = 0; count > i; i++) {
				// sum starts at 32 times delta wrapped to 32 bits, the value XTEA reaches after
				// its 32 encryption rounds, and each round takes delta back off.
				int sum = -957401312;
				// k = -1 gives k - 127 = -128, which keeps promptG, and makes k ^ 0x51b37aa7 equal
				// -1370716840, so the second word is written in full.
				int first = readIntFrom((k - 127));
				int rounds = 32;
				int second = readIntFrom(-123);
				int delta = -1640531527;
				while (rounds-- > 0) {
					// This masks with
					// 0x1b38 and shifts by 11, leaving bits 11 and 12 of sum as a key index from 0
					// to 3. keys needs at least four entries.
					second -= ((sum + (keys[(((0x1b38 & sum)) >>> 11)])) ^ (first + (first << 4 ^ first >>> 5)));
					sum -= delta;
					first -= ((sum + (keys[3 & sum])) ^ ((second << 4 ^ second >>> 5) + second));
				}
				// Rewinding eight bytes writes the two decrypted words over the ciphertext they
				// came from, big-endian as read.
				position -= 8;
				writeIntReversed(-1370716840, first);
				writeIntReversed(k ^ 0x51b37aa7, second);
			}
			// Restoring the saved cursor leaves the caller's position unchanged.
			position = offset;
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, ("PacketBuffer.decryptXtea(" + k + ','
					+ (keys != null ? "{...}" : "null") + ',' + start + ','
					+ length + ')'));
		}
	}

	/**
	 * The counter rises only if refresh on the shared ClientStrings.cachedFrame returns without
	 * throwing.
	 */
	static final void flushOutput(boolean bool) {
		try {
			ClientStrings.cachedFrame.refresh(bool);
			flushCount++;
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, ("PacketBuffer.flushOutput(" + bool + ')'));
		}
	}

	/**
	 * Starts at position 0 over an array that BufferAllocator.allocate returns for size.
	 */
	PacketBuffer(int size) {
		try {
			position = 0;
			buffer = BufferAllocator.allocate(size, (byte) -34);
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, ("PacketBuffer.<init>(" + size
					+ ')'));
		}
	}

	/**
	 * Writes the low 24 bits big-endian, as readMedium reads: 66051 writes 01 02 03. Any tag but 4
	 * then runs readLong(49), which writes two more bytes and reads eight.
	 */
	final void writeMedium(int tag, int value) {
		try {
			writeMediumCount++;
			buffer[position++] = (byte) (value >> 16);
			buffer[position++] = (byte) (value >> 8);
			buffer[position++] = (byte) value;
			if (tag != 4)
				readLong(49);
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, ("PacketBuffer.writeMedium(" + tag + ','
					+ value + ')'));
		}
	}

	/**
	 * Writes i + 128 as a byte, which readUnsignedByte(-128) turns back into i. Any flag but 65280
	 * first writes the long 116 as eight bytes through writeLong.
	 */
	final void writeByteBias(int i, int flag) {
		try {
			if (flag != 65280)
				writeLong(-79, 116L);
			writeByteBiasCount++;
			buffer[position++] = (byte) (i + 128);
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, ("PacketBuffer.writeByteBias(" + i + ','
					+ flag + ')'));
		}
	}

	/**
	 * Uses data itself as the backing array at position 0, so writes through this buffer change
	 * the caller's array.
	 */
	PacketBuffer(byte[] data) {
		try {
			buffer = data;
			position = 0;
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, ("PacketBuffer.<init>("
					+ (data != null ? "{...}" : "null") + ')'));
		}
	}

	static int action4Count;
	static int action58Count;
	// World under the mouse in the world list; -1 for none.
	static int hoveredWorld = -1;
}
