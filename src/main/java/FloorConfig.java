/**
 * One codebook of a Vorbis stream, read from the setup header when it is built: the Huffman tree of
 * its entries and, when it has a lookup table, the value vector of each entry.
 */
final class FloorConfig {
	/** The number of values in each entry's vector. */
	int dimensions;
	private int entries;
	/**
	 * The Huffman tree: node n follows bit 0 to tree[2 * n] and bit 1 to tree[2 * n + 1]. A value
	 * above 0 is another node, a negative value is the entry ~value and 0 is no codeword.
	 */
	private int[] tree;
	/** The value vector of each entry, null when the codebook has no lookup table. */
	private float[][] vectors;

	FloorConfig() {
		try {
			// The 24-bit sync pattern.
			VorbisDecoder.readBits(24);
			dimensions = VorbisDecoder.readBits(16);
			entries = VorbisDecoder.readBits(24);
			int[] lengths = new int[entries];
			if (VorbisDecoder.readBit() != 0) {
				// Ordered: runs of entries of ascending codeword length.
				int entry = 0;
				int length = VorbisDecoder.readBits(5) + 1;
				while (entry < entries) {
					int count = VorbisDecoder.readBits(Archive.ilog(-3176, entries - entry));
					for (int index = 0; index < count; index++) {
						lengths[entry++] = length;
					}
					length++;
				}
			} else {
				// A sparse codebook flags each entry as used first; an unused entry keeps length 0.
				boolean sparse = VorbisDecoder.readBit() != 0;
				for (int entry = 0; entry < entries; entry++) {
					if (!sparse || VorbisDecoder.readBit() != 0) {
						lengths[entry] = VorbisDecoder.readBits(5) + 1;
					}
				}
			}
			buildTree(lengths);
			int lookupType = VorbisDecoder.readBits(4);
			if (lookupType != 0) {
				float minimum = VorbisDecoder.unpackFloat32(VorbisDecoder.readBits(32));
				float delta = VorbisDecoder.unpackFloat32(VorbisDecoder.readBits(32));
				int valueBits = VorbisDecoder.readBits(4) + 1;
				boolean sequential = VorbisDecoder.readBit() != 0;
				// Type 1 shares one list of values across the dimensions, type 2 stores each.
				int lookupValues = lookupType == 1 ? lookup1Values() : entries * dimensions;
				int[] multiplicands = new int[lookupValues];
				for (int index = 0; index < lookupValues; index++) {
					multiplicands[index] = VorbisDecoder.readBits(valueBits);
				}
				vectors = new float[entries][dimensions];
				for (int entry = 0; entry < entries; entry++) {
					float last = 0.0F;
					int divisor = 1;
					for (int dimension = 0; dimension < dimensions; dimension++) {
						int offset = lookupType == 1 ? entry / divisor % lookupValues : entry * dimensions + dimension;
						float value = multiplicands[offset] * delta + minimum + last;
						vectors[entry][dimension] = value;
						if (sequential) {
							last = value;
						}
						divisor *= lookupValues;
					}
				}
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "FloorConfig.<init>()");
		}
	}

	/**
	 * The greatest count whose dimensions-th power does not exceed the number of entries.
	 */
	private int lookup1Values() {
		int count = (int) Math.floor(Math.pow(entries, 1.0 / dimensions));
		while (Math.pow(count + 1, dimensions) <= entries) {
			count++;
		}
		while (count > 0 && Math.pow(count, dimensions) > entries) {
			count--;
		}
		return count;
	}

	/**
	 * Gives each used entry, in order, the lowest free codeword of its length and links it into the
	 * tree, most significant bit first. A single used entry is decoded from either bit.
	 */
	private void buildTree(int[] lengths) {
		int[] next = new int[33];
		int nodes = 1;
		int used = 0;
		int total = 1;
		for (int entry = 0; entry < entries; entry++) {
			total += lengths[entry];
		}
		tree = new int[2 * total];
		for (int entry = 0; entry < entries; entry++) {
			int length = lengths[entry];
			if (length == 0) {
				continue;
			}
			used++;
			int code = next[length];
			// Move the next free codeword of this and every shorter length past the one taken,
			// and of every longer length that started with it.
			for (int bits = length; bits > 0; bits--) {
				if ((next[bits] & 1) != 0) {
					next[bits] = bits == 1 ? next[1] + 1 : next[bits - 1] << 1;
					break;
				}
				next[bits]++;
			}
			int prefix = code;
			for (int bits = length + 1; bits < 33; bits++) {
				if (next[bits] >>> 1 != prefix) {
					break;
				}
				prefix = next[bits];
				next[bits] = next[bits - 1] << 1;
			}
			int node = 0;
			for (int bit = length - 1; bit > 0; bit--) {
				int slot = 2 * node + (code >>> bit & 1);
				if (tree[slot] == 0) {
					tree[slot] = nodes++;
				}
				node = tree[slot];
			}
			tree[2 * node + (code & 1)] = ~entry;
		}
		if (used == 1) {
			tree[0] = tree[0] | tree[1];
			tree[1] = tree[0];
		}
	}

	/**
	 * Reads one codeword from the packet and returns its entry.
	 */
	final int decodeScalar() {
		int node = 0;
		do {
			node = tree[2 * node + VorbisDecoder.readBit()];
		} while (node > 0);
		return ~node;
	}

	/**
	 * Reads one codeword from the packet and returns its entry's value vector.
	 */
	final float[] decodeVector() {
		return vectors[decodeScalar()];
	}
}
