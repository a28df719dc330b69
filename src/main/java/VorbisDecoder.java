/**
 * Decodes sounds stored as Vorbis-style packets into signed 8-bit PCM. ensureSetup parses a shared
 * setup file once into static block sizes, transform tables, floors, residues, mappings and modes.
 * Each instance then holds one sound's rate, length, loop points and packets. decodeToPcm runs
 * decodePacket for each packet, which reads the mode, decodes floor and residue, runs an inverse
 * MDCT, windows the edges and overlap-adds with the previous block. The bit cursor and overlap
 * state are static, so one decode must finish before another starts, and releaseTables forces a
 * fresh setup parse.
 */
final class VorbisDecoder {
	private int outputLength;
	private int sampleRate;
	private int loopEnd;
	private int loopStart;
	private byte[][] packetChunks;
	private boolean looping;
	private static int largeBlockSize;
	private static int smallBlockSize;
	private static boolean[] blockFlags;
	private static int[] modeMappings;
	private static FloorCurve[] floors;
	private static VorbisMapping[] mappings;
	private static ResidueDecoder[] residues;
	static FloorConfig[] codebooks;
	private static byte[] packetData;
	private static int bytePos;
	private static int bitOffset;
	private static float[] window;
	private static float[] twiddleSmall;
	private static float[] twiddleLong;
	private static float[] windowTwiddleSmall;
	private static float[] windowTwiddleLong;
	private static float[] postTwiddleSmall;
	private static float[] postTwiddleLong;
	private static int[] reverseTableShort;
	private static int[] reverseTableLong;
	private static boolean initialized;
	private static float[] prevWindow;
	private static boolean previousSilent;
	private static int previousBlockLength;
	private static int overlapLength;

	/**
	 * Returns the samples completed by overlapping this block with the previous one, or null for
	 * the first block. The overlap length is (previous + current) / 4, because + binds tighter
	 * than >>, so a 2048 block after a 256 block gives 576.
	 */
	private final float[] decodePacket(int packetIndex) {
		setBuffer(packetChunks[packetIndex], 0);
		// The first bit is read and ignored.
		readBit();
		// The field width is taken from the highest index into blockFlags and modeMappings.
		int modeIndex = readBits(Archive.ilog(-3176, modeMappings.length - 1));
		boolean longBlock = blockFlags[modeIndex];
		int blockSize = longBlock ? largeBlockSize : smallBlockSize;
		int prevFlag = 0;
		int nextFlag = 0;
		if (longBlock) {
			prevFlag = readBit() == 0 ? 0 : 1;
			nextFlag = readBit() == 0 ? 0 : 1;
		}
		int halfSize = blockSize >> 1;
		int leftStart;
		int leftEnd;
		int leftWin;
		// A long block next to a short one uses a short slope centred on its quarter point. With
		// sizes 2048 and 256, the left slope spans 448 to 576 and is 128 samples wide.
		if (longBlock && prevFlag == 0) {
			leftStart = (blockSize >> 2) - (smallBlockSize >> 2);
			leftEnd = (blockSize >> 2) + (smallBlockSize >> 2);
			leftWin = smallBlockSize >> 1;
		} else {
			leftStart = 0;
			leftEnd = halfSize;
			leftWin = blockSize >> 1;
		}
		int rightStart;
		int rightEnd;
		int rightWin;
		// The same rule applies on the right, giving 1472 to 1600 for the sizes above.
		if (longBlock && nextFlag == 0) {
			rightStart = blockSize - (blockSize >> 2) - (smallBlockSize >> 2);
			rightEnd = blockSize - (blockSize >> 2) + (smallBlockSize >> 2);
			rightWin = smallBlockSize >> 1;
		} else {
			rightStart = halfSize;
			rightEnd = blockSize;
			rightWin = blockSize >> 1;
		}
		VorbisMapping mapping = mappings[modeMappings[modeIndex]];
		int floorIdx = mapping.submapFloors[mapping.channelSubmap];
		// The floor's result sets silent, which each residue decode also receives. Synthesis runs
		// only for a non-silent block.
		boolean silent = !floors[floorIdx].decode();
		for (int ri = 0; ri < mapping.submapCount; ri++) {
			residues[mapping.submapResidues[ri]].decode(window, blockSize >> 1, silent);
		}
		if (!silent) {
			int floorIdx2 = mapping.submapFloors[mapping.channelSubmap];
			floors[floorIdx2].synthesize(window, blockSize >> 1);
		}
		if (silent) {
			// A silent block adds nothing here. Through previousSilent it also adds nothing to the
			// next block.
			for (int idx = blockSize >> 1; idx < blockSize; idx++) {
				window[idx] = 0.0F;
			}
		} else
			{
			// inverse MDCT of the spectrum held in window
			int half = blockSize >> 1;
			int quarter = blockSize >> 2;
			int eighth = blockSize >> 3;
			float[] buf = window;
			// The spectrum fills the lower half. It is halved, then mirrored negated into the
			// upper half before the butterfly passes.
			for (int idx = 0; idx < half; idx++) {
				buf[idx] *= 0.5F;
			}
			for (int idx = half; idx < blockSize; idx++) {
				buf[idx] = -buf[blockSize - idx - 1];
			}
			float[] twiddle = longBlock ? twiddleLong : twiddleSmall;
			float[] windowTwiddle = longBlock ? windowTwiddleLong : windowTwiddleSmall;
			float[] postTwiddle = longBlock ? postTwiddleLong : postTwiddleSmall;
			int[] reverse = longBlock ? reverseTableLong : reverseTableShort;
			for (int idx = 0; idx < quarter; idx++) {
				float fa = buf[4 * idx] - buf[blockSize - 4 * idx - 1];
				float fb = buf[4 * idx + 2] - buf[blockSize - 4 * idx - 3];
				float fc = twiddle[2 * idx];
				float fd = twiddle[2 * idx + 1];
				buf[blockSize - 4 * idx - 1] = fa * fc - fb * fd;
				buf[blockSize - 4 * idx - 3] = fa * fd + fb * fc;
			}
			for (int idx = 0; idx < eighth; idx++) {
				float fa = buf[half + 3 + 4 * idx];
				float fb = buf[half + 1 + 4 * idx];
				float fc = buf[4 * idx + 3];
				float fd = buf[4 * idx + 1];
				buf[half + 3 + 4 * idx] = fa + fc;
				buf[half + 1 + 4 * idx] = fb + fd;
				float fe = twiddle[half - 4 - 4 * idx];
				float ff = twiddle[half - 3 - 4 * idx];
				buf[4 * idx + 3] = (fa - fc) * fe - (fb - fd) * ff;
				buf[4 * idx + 1] = (fb - fd) * fe + (fa - fc) * ff;
			}
			int log2 = Archive.ilog(-3176, blockSize - 1);
			for (int idx = 0; idx < log2 - 3; idx++) {
				int shift = blockSize >> idx + 2;
				int size = 8 << idx;
				for (int group = 0; group < 2 << idx; group++) {
					int pos = blockSize - shift * 2 * group;
					int mirror = blockSize - shift * (2 * group + 1);
					for (int sub = 0; sub < blockSize >> idx + 4; sub++) {
						int off = 4 * sub;
						float fa = buf[pos - 1 - off];
						float fb = buf[pos - 3 - off];
						float fc = buf[mirror - 1 - off];
						float fd = buf[mirror - 3 - off];
						buf[pos - 1 - off] = fa + fc;
						buf[pos - 3 - off] = fb + fd;
						float fe = twiddle[sub * size];
						float ff = twiddle[sub * size + 1];
						buf[mirror - 1 - off] = (fa - fc) * fe - (fb - fd) * ff;
						buf[mirror - 3 - off] = (fb - fd) * fe + (fa - fc) * ff;
					}
				}
			}
			// Swapping only when idx < target exchanges each bit-reversed pair once instead of
			// twice.
			for (int idx = 1; idx < eighth - 1; idx++) {
				int target = reverse[idx];
				if (idx < target) {
					int from = 8 * idx;
					int to = 8 * target;
					float fa = buf[from + 1];
					buf[from + 1] = buf[to + 1];
					buf[to + 1] = fa;
					float fb = buf[from + 3];
					buf[from + 3] = buf[to + 3];
					buf[to + 3] = fb;
					float fc = buf[from + 5];
					buf[from + 5] = buf[to + 5];
					buf[to + 5] = fc;
					float fd = buf[from + 7];
					buf[from + 7] = buf[to + 7];
					buf[to + 7] = fd;
				}
			}
			for (int idx = 0; idx < half; idx++) {
				buf[idx] = buf[2 * idx + 1];
			}
			for (int idx = 0; idx < eighth; idx++) {
				buf[blockSize - 1 - 2 * idx] = buf[4 * idx];
				buf[blockSize - 2 - 2 * idx] = buf[4 * idx + 1];
				buf[blockSize - quarter - 1 - 2 * idx] = buf[4 * idx + 2];
				buf[blockSize - quarter - 2 - 2 * idx] = buf[4 * idx + 3];
			}
			for (int idx = 0; idx < eighth; idx++) {
				float fa = postTwiddle[2 * idx];
				float fb = postTwiddle[2 * idx + 1];
				float fc = buf[half + 2 * idx];
				float fd = buf[half + 2 * idx + 1];
				float fe = buf[blockSize - 2 - 2 * idx];
				float ff = buf[blockSize - 1 - 2 * idx];
				float fg = fb * (fc - fe) + fa * (fd + ff);
				buf[half + 2 * idx] = (fc + fe + fg) * 0.5F;
				buf[blockSize - 2 - 2 * idx] = (fc + fe - fg) * 0.5F;
				float fh = fb * (fd + ff) - fa * (fc - fe);
				buf[half + 2 * idx + 1] = (fd - ff + fh) * 0.5F;
				buf[blockSize - 1 - 2 * idx] = (-fd + ff + fh) * 0.5F;
			}
			for (int idx = 0; idx < quarter; idx++) {
				buf[idx] = buf[2 * idx + half] * windowTwiddle[2 * idx] + buf[2 * idx + 1 + half] * windowTwiddle[2 * idx + 1];
				buf[half - 1 - idx] = buf[2 * idx + half] * windowTwiddle[2 * idx + 1] - buf[2 * idx + 1 + half] * windowTwiddle[2 * idx];
			}
			for (int idx = 0; idx < quarter; idx++) {
				buf[blockSize - quarter + idx] = -buf[idx];
			}
			for (int idx = 0; idx < quarter; idx++) {
				buf[idx] = buf[quarter + idx];
			}
			for (int idx = 0; idx < quarter; idx++) {
				buf[quarter + idx] = -buf[quarter - idx - 1];
			}
			for (int idx = 0; idx < quarter; idx++) {
				buf[half + idx] = buf[blockSize - idx - 1];
			}
			// apply the Vorbis power-sine window to both edges
			for (int idx = leftStart; idx < leftEnd; idx++) {
				// The window is sin(π/2 · sin²θ), rising on the left edge and falling on the
				// right.
				float s = (float) Math.sin((idx - leftStart + 0.5) / leftWin * 0.5 * Math.PI);
				window[idx] *= (float) Math.sin(Math.PI / 2 * s * s);
			}
			for (int idx = rightStart; idx < rightEnd; idx++) {
				float s = (float) Math.sin((idx - rightStart + 0.5) / rightWin * 0.5 * Math.PI + Math.PI / 2);
				window[idx] *= (float) Math.sin(Math.PI / 2 * s * s);
			}
		}
		// overlap-add with the previous block
		float[] overlap = null;
		if (previousBlockLength > 0) {
			overlap = new float[previousBlockLength + blockSize >> 2];
			if (!previousSilent) {
				// This takes the tail of the previous block, from its midpoint for overlapLength
				// samples. For a 2048 block whose right slope ended at 1600, that is 576 samples
				// starting at 1024.
				for (int idx = 0; idx < overlapLength; idx++) {
					int src = (previousBlockLength >> 1) + idx;
					overlap[idx] += prevWindow[src];
				}
			}
			if (!silent) {
				for (int idx = leftStart; idx < blockSize >> 1; idx++) {
					// This block's left half is aligned to the end of overlap. For a 256 block
					// after that 2048 block, samples 0..127 land at 448..575, on top of the
					// previous slope.
					overlap[overlap.length - (blockSize >> 1) + idx] += window[idx];
				}
			}
		}
		// Swapping the arrays keeps this block's output as prevWindow and reuses the old array as
		// the next work buffer, with no allocation.
		float[] old = prevWindow;
		prevWindow = window;
		window = old;
		previousBlockLength = blockSize;
		// This is how much of this block's second half the next block will overlap.
		overlapLength = rightEnd - (blockSize >> 1);
		previousSilent = silent;
		return overlap;
	}

	private static final void parseSetup(byte[] data) {
		setBuffer(data, 0);
		// Block sizes are powers of two read as 4-bit exponents, so 8 gives 256 and 11 gives 2048.
		smallBlockSize = 1 << readBits(4);
		largeBlockSize = 1 << readBits(4);
		// Both work buffers are sized for the long block.
		window = new float[largeBlockSize];
		prevWindow = new float[largeBlockSize];
		for (int i = 0; i < 2; i++) {
			int size = i != 0 ? largeBlockSize : smallBlockSize;
			int half = size >> 1;
			int quarter = size >> 2;
			int eighth = size >> 3;
			float[] twiddle = new float[half];
			// These are per-size tables for the inverse MDCT: twiddles at angle 4kπ/N, window
			// twiddles at (2k+1)π/(2N), post twiddles at (4k+2)π/N, and bit-reversal indices for
			// N/8 entries.
			for (int idx = 0; idx < quarter; idx++) {
				twiddle[2 * idx] = (float) Math.cos(4 * idx * Math.PI / size);
				twiddle[2 * idx + 1] = -(float) Math.sin(4 * idx * Math.PI / size);
			}
			float[] windowTwiddle = new float[half];
			for (int idx = 0; idx < quarter; idx++) {
				windowTwiddle[2 * idx] = (float) Math.cos((2 * idx + 1) * Math.PI / (2 * size));
				windowTwiddle[2 * idx + 1] = (float) Math.sin((2 * idx + 1) * Math.PI / (2 * size));
			}
			float[] postTwiddle = new float[quarter];
			for (int idx = 0; idx < eighth; idx++) {
				postTwiddle[2 * idx] = (float) Math.cos((4 * idx + 2) * Math.PI / size);
				postTwiddle[2 * idx + 1] = -(float) Math.sin((4 * idx + 2) * Math.PI / size);
			}
			int[] reverse = new int[eighth];
			int bits = Archive.ilog(-3176, eighth - 1);
			for (int idx = 0; idx < eighth; idx++) {
				reverse[idx] = BitReverser.reverse(idx, bits, 0);
			}
			if (i != 0) {
				twiddleLong = twiddle;
				windowTwiddleLong = windowTwiddle;
				postTwiddleLong = postTwiddle;
				reverseTableLong = reverse;
			} else
				{
				twiddleSmall = twiddle;
				windowTwiddleSmall = windowTwiddle;
				postTwiddleSmall = postTwiddle;
				reverseTableShort = reverse;
			}
		}
		// Each count is stored as count - 1, so there is always at least one.
		int codebookCount = readBits(8) + 1;
		codebooks = new FloorConfig[codebookCount];
		for (int idx = 0; idx < codebookCount; idx++) {
			codebooks[idx] = new FloorConfig();
		}
		int entryCount = readBits(6) + 1;
		for (int idx = 0; idx < entryCount; idx++) {
			readBits(16);
		}
		int floorCount = readBits(6) + 1;
		floors = new FloorCurve[floorCount];
		for (int idx = 0; idx < floorCount; idx++) {
			floors[idx] = new FloorCurve();
		}
		int residueCount = readBits(6) + 1;
		residues = new ResidueDecoder[residueCount];
		for (int idx = 0; idx < residueCount; idx++) {
			residues[idx] = new ResidueDecoder();
		}
		int mappingCount = readBits(6) + 1;
		mappings = new VorbisMapping[mappingCount];
		for (int idx = 0; idx < mappingCount; idx++) {
			mappings[idx] = new VorbisMapping();
		}
		int modeCount = readBits(6) + 1;
		blockFlags = new boolean[modeCount];
		modeMappings = new int[modeCount];
		// Each entry holds a long-block flag bit, two skipped 16-bit fields, and an 8-bit index
		// into mappings.
		for (int idx = 0; idx < modeCount; idx++) {
			blockFlags[idx] = readBit() != 0;
			readBits(16);
			readBits(16);
			modeMappings[idx] = readBits(8);
		}
	}

	/**
	 * Clearing initialized makes the next ensureSetup fetch and parse the setup again. An existing
	 * instance that decodes before then would hit the null tables.
	 */
	public static final void releaseTables() {
		packetData = null;
		codebooks = null;
		floors = null;
		residues = null;
		mappings = null;
		blockFlags = null;
		modeMappings = null;
		prevWindow = null;
		window = null;
		twiddleSmall = null;
		windowTwiddleSmall = null;
		postTwiddleSmall = null;
		twiddleLong = null;
		windowTwiddleLong = null;
		postTwiddleLong = null;
		reverseTableShort = null;
		reverseTableLong = null;
		initialized = false;
	}

	private VorbisDecoder(byte[] data) {
		parseInfoHeader(data);
	}

	private final void parseInfoHeader(byte[] data) {
		PacketBuffer buffer = new PacketBuffer(data);
		sampleRate = buffer.readIntFrom(-126);
		outputLength = buffer.readIntFrom(-128);
		loopStart = buffer.readIntFrom(-119);
		loopEnd = buffer.readIntFrom(-122);
		// A negative loop end carries the looping flag. Inverting the bits recovers the end, so
		// -22051 becomes 22050.
		if (loopEnd < 0) {
			loopEnd ^= 0xFFFFFFFF;
			looping = true;
		}
		int packetCount = buffer.readIntFrom(-120);
		packetChunks = new byte[packetCount][];
		// Each packet size is a run of bytes summed until one is below 255. So 255, 255, 10 gives
		// 520, and 255, 0 gives 255.
		for (int chunk = 0; chunk < packetCount; chunk++) {
			int size = 0;
			int part;
			do {
				part = buffer.readUByte((byte) 19);
				size += part;
			} while (part >= 255);
			byte[] chunkBytes = new byte[size];
			buffer.readBytesOffset(0, -101, chunkBytes, size);
			packetChunks[chunk] = chunkBytes;
		}
	}

	/**
	 * Returns null when either the shared setup (group 0, file 0) or the sound's own file cannot
	 * be fetched.
	 */
	static final VorbisDecoder load(ArchiveStore store, int group, int file) {
		if (!ensureSetup(store)) {
			store.isCached(group, file, 0);
			return null;
		}
		byte[] data = store.getFile((byte) -44, file, group);
		if (data == null) {
			return null;
		}
		return new VorbisDecoder(data);
	}

	private static final boolean ensureSetup(ArchiveStore store) {
		if (!initialized) {
			byte[] data = store.getFile((byte) -105, 0, 0);
			if (data == null) {
				return false;
			}
			parseSetup(data);
			initialized = true;
		}
		return true;
	}

	final AudioSample decodeToPcm() {
		// Resetting previousBlockLength makes the first packet return null. That packet only
		// primes prevWindow and adds no samples.
		previousBlockLength = 0;
		byte[] pcm = new byte[outputLength];
		int pos = 0;
		for (int blockIdx = 0; blockIdx < packetChunks.length; blockIdx++) {
			float[] samples = decodePacket(blockIdx);
			if (samples != null) {
				int length = samples.length;
				// The last overlaps are cut to fit outputLength.
				if (length > outputLength - pos) {
					length = outputLength - pos;
				}
				for (int sampleIdx = 0; sampleIdx < length; sampleIdx++) {
					int sample = (int) (128.0F + samples[sampleIdx] * 128.0F);
					// Out-of-range values clamp: ~sample >> 31 is 0 for a negative sample and -1
					// for one above 255. After subtracting 128 these become bytes -128 and 127, so
					// 1.5 gives 320 and then 127.
					if ((sample & ~255) != 0) {
						sample = ~sample >> 31;
					}
					pcm[pos++] = (byte) (sample - 128);
				}
			}
		}
		return new AudioSample(sampleRate, pcm, loopStart, loopEnd, looping);
	}

	/**
	 * Reads least significant bits first. With bitOffset 6, a 4-bit read takes bits 6 and 7 of
	 * this byte as its low two bits and the next byte's low two bits above them. The masks also
	 * strip sign extension from negative bytes.
	 */
	static final int readBits(int bits) {
		int value = 0;
		int shift = 0;
		int take;
		for (; bits >= 8 - bitOffset; bits -= take) {
			take = 8 - bitOffset;
			value += ((packetData[bytePos] >> bitOffset) & ((1 << take) - 1)) << shift;
			bitOffset = 0;
			bytePos++;
			shift += take;
		}
		if (bits > 0) {
			value += ((packetData[bytePos] >> bitOffset) & ((1 << bits) - 1)) << shift;
			bitOffset += bits;
		}
		return value;
	}

	static final int readBit() {
		// A carry out of bit 7 moves the cursor to the next byte.
		int bit = packetData[bytePos] >> bitOffset & 1;
		bitOffset++;
		bytePos += bitOffset >> 3;
		bitOffset &= 7;
		return bit;
	}

	private static final void setBuffer(byte[] data, int pos) {
		// Every reader shares this one static cursor, so each packet restarts it at its first bit.
		packetData = data;
		bytePos = pos;
		bitOffset = 0;
	}

	// Vorbis packed float: 21-bit mantissa, 10-bit biased exponent, sign bit
	static final float unpackFloat32(int bits) {
		int mantissa = bits & 0x1FFFFF;
		int sign = bits & 0x80000000;
		int exponent = (bits & 0x7FE00000) >> 21;
		if (sign != 0) {
			mantissa = -mantissa;
		}
		// An exponent field of 788 gives a factor of 1, so mantissa 3 decodes to 3.0.
		return (float) (mantissa * Math.pow(2.0, exponent - 788));
	}
}
