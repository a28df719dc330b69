/**
 * One floor of a Vorbis stream, read from the setup header when it is built: decode reads its
 * curve for a packet (false when the packet is silent), synthesize applies it to the spectrum.
 * The floor is of type 1: a piecewise linear curve in steps of the decibel table.
 */
final class FloorCurve {
	/** The amplitude of each curve step, from -140 dB at 0 to 0 dB at 255. */
	private static final float[] INVERSE_DB = new float[256];
	/** The range of the first two points for each multiplier. */
	private static final int[] RANGES = {256, 128, 86, 64};
	private int[] partitionClasses;
	private int[] classDimensions;
	private int[] classSubclasses;
	private int[] classMasterbooks;
	private int[][] subclassBooks;
	private int multiplier;
	/** The x of each point, in the order the packet sends their y. */
	private int[] xList;
	/** The points in order of x, and each point's nearest earlier neighbours below and above it. */
	private int[] sorted;
	private int[] lowNeighbours;
	private int[] highNeighbours;
	/** The y read for each point, then its final y, and whether the curve passes through it. */
	private int[] yList;
	private int[] finalY;
	private boolean[] used;

	static {
		for (int step = 0; step < 256; step++) {
			INVERSE_DB[step] = (float) Math.pow(10.0, 7.0 * (step - 255) / 256.0);
		}
	}

	FloorCurve() {
		try {
			// The 16-bit floor type; only type 1 is used.
			VorbisDecoder.readBits(16);
			int partitions = VorbisDecoder.readBits(5);
			partitionClasses = new int[partitions];
			int classes = 0;
			for (int partition = 0; partition < partitions; partition++) {
				partitionClasses[partition] = VorbisDecoder.readBits(4);
				classes = Math.max(classes, partitionClasses[partition] + 1);
			}
			classDimensions = new int[classes];
			classSubclasses = new int[classes];
			classMasterbooks = new int[classes];
			subclassBooks = new int[classes][];
			for (int type = 0; type < classes; type++) {
				classDimensions[type] = VorbisDecoder.readBits(3) + 1;
				classSubclasses[type] = VorbisDecoder.readBits(2);
				if (classSubclasses[type] != 0) {
					classMasterbooks[type] = VorbisDecoder.readBits(8);
				}
				subclassBooks[type] = new int[1 << classSubclasses[type]];
				for (int subclass = 0; subclass < subclassBooks[type].length; subclass++) {
					// Stored plus one: -1 is no codebook.
					subclassBooks[type][subclass] = VorbisDecoder.readBits(8) - 1;
				}
			}
			multiplier = VorbisDecoder.readBits(2) + 1;
			int rangeBits = VorbisDecoder.readBits(4);
			int count = 2;
			for (int partition = 0; partition < partitions; partition++) {
				count += classDimensions[partitionClasses[partition]];
			}
			xList = new int[count];
			xList[1] = 1 << rangeBits;
			int point = 2;
			for (int partition = 0; partition < partitions; partition++) {
				for (int index = 0; index < classDimensions[partitionClasses[partition]]; index++) {
					xList[point++] = VorbisDecoder.readBits(rangeBits);
				}
			}
			sorted = new int[count];
			for (int index = 0; index < count; index++) {
				int position = index;
				while (position > 0 && xList[sorted[position - 1]] > xList[index]) {
					sorted[position] = sorted[position - 1];
					position--;
				}
				sorted[position] = index;
			}
			lowNeighbours = new int[count];
			highNeighbours = new int[count];
			for (int index = 2; index < count; index++) {
				int low = 0;
				int high = 1;
				for (int earlier = 0; earlier < index; earlier++) {
					int x = xList[earlier];
					if (x < xList[index] && x > xList[low]) {
						low = earlier;
					}
					if (x > xList[index] && x < xList[high]) {
						high = earlier;
					}
				}
				lowNeighbours[index] = low;
				highNeighbours[index] = high;
			}
			yList = new int[count];
			finalY = new int[count];
			used = new boolean[count];
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "FloorCurve.<init>()");
		}
	}

	/**
	 * Reads the y of every point from the packet: the first two directly, the rest through the
	 * codebooks of their partition's class. Returns false when the floor is unused (silence).
	 */
	final boolean decode() {
		try {
			if (VorbisDecoder.readBit() == 0) {
				return false;
			}
			int bits = Archive.ilog(-3176, RANGES[multiplier - 1] - 1);
			yList[0] = VorbisDecoder.readBits(bits);
			yList[1] = VorbisDecoder.readBits(bits);
			int point = 2;
			for (int partition = 0; partition < partitionClasses.length; partition++) {
				int type = partitionClasses[partition];
				int subclassBits = classSubclasses[type];
				int subclassMask = (1 << subclassBits) - 1;
				int value = 0;
				if (subclassBits > 0) {
					value = VorbisDecoder.codebooks[classMasterbooks[type]].decodeScalar();
				}
				for (int index = 0; index < classDimensions[type]; index++) {
					int book = subclassBooks[type][value & subclassMask];
					value >>>= subclassBits;
					yList[point++] = book >= 0 ? VorbisDecoder.codebooks[book].decodeScalar() : 0;
				}
			}
			return true;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "FloorCurve.decode()");
		}
	}

	/**
	 * Works out each point's final y from its prediction between its neighbours, then multiplies
	 * the first length values of the spectrum by the lines through the points that are used.
	 */
	final void synthesize(float[] spectrum, int length) {
		try {
			int range = RANGES[multiplier - 1];
			finalY[0] = yList[0];
			finalY[1] = yList[1];
			used[0] = true;
			used[1] = true;
			for (int point = 2; point < xList.length; point++) {
				int low = lowNeighbours[point];
				int high = highNeighbours[point];
				int predicted = renderPoint(xList[low], finalY[low], xList[high], finalY[high], xList[point]);
				int value = yList[point];
				int highRoom = range - predicted;
				int lowRoom = predicted;
				int room = (highRoom < lowRoom ? highRoom : lowRoom) * 2;
				if (value == 0) {
					used[point] = false;
					finalY[point] = predicted;
				} else {
					used[low] = true;
					used[high] = true;
					used[point] = true;
					if (value >= room) {
						finalY[point] = highRoom > lowRoom ? value - lowRoom + predicted : predicted - value + highRoom - 1;
					} else if ((value & 1) != 0) {
						finalY[point] = predicted - (value + 1) / 2;
					} else {
						finalY[point] = predicted + value / 2;
					}
				}
			}
			int lastX = 0;
			int lastY = finalY[sorted[0]] * multiplier;
			for (int index = 1; index < sorted.length; index++) {
				int point = sorted[index];
				if (used[point]) {
					int x = xList[point];
					int y = finalY[point] * multiplier;
					renderLine(lastX, lastY, x, y, spectrum, length);
					lastX = x;
					lastY = y;
				}
			}
			// Past the last point the curve stays level.
			float amplitude = INVERSE_DB[lastY];
			for (int x = lastX; x < length; x++) {
				spectrum[x] *= amplitude;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "FloorCurve.synthesize(" + (spectrum != null ? "{...}" : "null") + ',' + length + ')');
		}
	}

	/**
	 * The y at x on the line from (x0, y0) to (x1, y1), rounded toward y0.
	 */
	private static int renderPoint(int x0, int y0, int x1, int y1, int x) {
		int dy = y1 - y0;
		int offset = Math.abs(dy) * (x - x0) / (x1 - x0);
		return dy < 0 ? y0 - offset : y0 + offset;
	}

	/**
	 * Multiplies the spectrum from x0 up to (not including) x1, stopping at length, by the line
	 * from (x0, y0) to (x1, y1) drawn in whole steps.
	 */
	private static void renderLine(int x0, int y0, int x1, int y1, float[] spectrum, int length) {
		int dy = y1 - y0;
		int dx = x1 - x0;
		int base = dy / dx;
		int step = dy < 0 ? base - 1 : base + 1;
		int remainder = Math.abs(dy) - Math.abs(base) * dx;
		int y = y0;
		int error = 0;
		if (x0 < length) {
			spectrum[x0] *= INVERSE_DB[y];
		}
		for (int x = x0 + 1; x < x1 && x < length; x++) {
			error += remainder;
			if (error >= dx) {
				error -= dx;
				y += step;
			} else {
				y += base;
			}
			spectrum[x] *= INVERSE_DB[y];
		}
	}
}
