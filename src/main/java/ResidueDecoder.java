/**
 * A residue of a Vorbis stream, read from the setup header when it is built: the spectrum's fine
 * structure, sent in partitions whose class picks a codebook for each of up to eight passes.
 * Type 0 interleaves each vector across the partition; types 1 and 2 (the same for one channel)
 * lay the vectors one after another.
 */
final class ResidueDecoder {
	private int type;
	private int begin;
	private int end;
	private int partitionSize;
	private int classifications;
	private int classBook;
	/** The codebook of each class for each pass, -1 for none. */
	private int[][] books;

	ResidueDecoder() {
		try {
			type = VorbisDecoder.readBits(16);
			begin = VorbisDecoder.readBits(24);
			end = VorbisDecoder.readBits(24);
			partitionSize = VorbisDecoder.readBits(24) + 1;
			classifications = VorbisDecoder.readBits(6) + 1;
			classBook = VorbisDecoder.readBits(8);
			int[] cascades = new int[classifications];
			for (int index = 0; index < classifications; index++) {
				int low = VorbisDecoder.readBits(3);
				int high = VorbisDecoder.readBit() != 0 ? VorbisDecoder.readBits(5) : 0;
				cascades[index] = high << 3 | low;
			}
			books = new int[classifications][8];
			for (int index = 0; index < classifications; index++) {
				for (int pass = 0; pass < 8; pass++) {
					books[index][pass] = (cascades[index] & 1 << pass) != 0 ? VorbisDecoder.readBits(8) : -1;
				}
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ResidueDecoder.<init>()");
		}
	}

	/**
	 * Clears the first length values of window and, unless the packet is silent, adds the
	 * residue read from the packet into them.
	 */
	final void decode(float[] window, int length, boolean silent) {
		try {
			for (int index = 0; index < length; index++) {
				window[index] = 0.0F;
			}
			if (silent) {
				return;
			}
			int from = Math.min(begin, length);
			int partitions = (Math.min(end, length) - from) / partitionSize;
			if (partitions <= 0) {
				return;
			}
			FloorConfig classes = VorbisDecoder.codebooks[classBook];
			int perCodeword = classes.dimensions;
			int[] partitionClasses = new int[partitions + perCodeword];
			for (int pass = 0; pass < 8; pass++) {
				int partition = 0;
				while (partition < partitions) {
					if (pass == 0) {
						// One codeword gives the classes of the next perCodeword partitions, first
						// partition in the highest digit.
						int value = classes.decodeScalar();
						for (int index = perCodeword - 1; index >= 0; index--) {
							partitionClasses[partition + index] = value % classifications;
							value /= classifications;
						}
					}
					for (int index = 0; index < perCodeword && partition < partitions; index++) {
						int book = books[partitionClasses[partition]][pass];
						if (book >= 0) {
							decodePartition(window, from + partition * partitionSize, VorbisDecoder.codebooks[book]);
						}
						partition++;
					}
				}
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ResidueDecoder.decode(" + (window != null ? "{...}" : "null") + ',' + length + ',' + silent + ')');
		}
	}

	private void decodePartition(float[] window, int offset, FloorConfig book) {
		int dimensions = book.dimensions;
		if (type == 0) {
			int step = partitionSize / dimensions;
			for (int index = 0; index < step; index++) {
				float[] vector = book.decodeVector();
				for (int dimension = 0; dimension < dimensions; dimension++) {
					window[offset + index + dimension * step] += vector[dimension];
				}
			}
		} else {
			for (int index = 0; index < partitionSize;) {
				float[] vector = book.decodeVector();
				for (int dimension = 0; dimension < dimensions; dimension++) {
					window[offset + index++] += vector[dimension];
				}
			}
		}
	}
}
