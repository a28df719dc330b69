/**
 * Decodes one animation frame into parallel arrays listing the skeleton entries it touches and
 * their X, Y and Z values, read against the given Skeleton's types. The constructor reads one mask
 * byte per entry and pulls the flagged axes from a value stream that begins just after the masks.
 * It stages rows in shared static scratch arrays, then copies them into exact-size arrays. After
 * clearTemp nulls the scratch, construction fails.
 */
final class AnimationFrame {
	int count;
	Skeleton skeleton;
	boolean changesAlpha;
	private static int[] tmpValuesZ;
	int[] indices;
	int[] valuesX;
	int[] valuesY;
	int[] valuesZ;
	private static int[] tmpValuesY;
	private static int[] tmpValuesX;
	private static int[] tmpIndices;

	public static void clearTemp() {
		tmpIndices = null;
		tmpValuesX = null;
		tmpValuesY = null;
		tmpValuesZ = null;
	}

	static {
		// Scratch rows, inserted type-0 rows included, cap a frame at 500; more throws
		// ArrayIndexOutOfBoundsException.
		tmpIndices = new int[500];
		tmpValuesY = new int[500];
		tmpValuesX = new int[500];
		tmpValuesZ = new int[500];
	}

	AnimationFrame(byte[] is, Skeleton base) {
		changesAlpha = false;
		count = -1;
		skeleton = null;
		skeleton = base;
		PacketBuffer header = new PacketBuffer(is);
		PacketBuffer data = new PacketBuffer(is);
		header.position = 2;
		int entryCount = header.readUByte((byte) 74);
		int lastIndex = -1;
		int used = 0;
		// Masks fill entryCount bytes after the count byte, so values begin right after them.
		data.position = header.position + entryCount;
		for (int index = 0; index < entryCount; index++) {
			int mask = header.readUByte((byte) 37);
			if (mask > 0) {
				if (skeleton.types[index] != 0) {
					// A non-zero-type entry first pulls in the nearest earlier type-0 entry after
					// the last emitted one, with zero values.
					for (int prev = index - 1; prev > lastIndex; prev--) {
						if (skeleton.types[prev] == 0) {
							tmpIndices[used] = prev;
							tmpValuesX[used] = 0;
							tmpValuesY[used] = 0;
							tmpValuesZ[used] = 0;
							used++;
							break;
						}
					}
				}
				tmpIndices[used] = index;
				int defaultValue = 0;
				if (skeleton.types[index] == 3)
					defaultValue = 128;
				// For example, mask 0x5 reads X and Z and gives Y the default, which is 128 for
				// type 3 and 0 otherwise.
				if ((mask & 0x1) != 0)
					tmpValuesX[used] = data
							.readUnsignedSmart((byte) -123);
				else
					tmpValuesX[used] = defaultValue;
				if ((mask & 0x2) != 0)
					tmpValuesY[used] = data.readUnsignedSmart((byte) -124);
				else
					tmpValuesY[used] = defaultValue;
				if ((mask & 0x4) != 0)
					tmpValuesZ[used] = data
							.readUnsignedSmart((byte) -128);
				else
					tmpValuesZ[used] = defaultValue;
				lastIndex = index;
				used++;
				if (skeleton.types[index] == 5)
					changesAlpha = true;
			}
		}
		if (data.position != is.length)
			throw new RuntimeException();
		count = used;
		indices = new int[used];
		valuesX = new int[used];
		valuesY = new int[used];
		valuesZ = new int[used];
		for (int k = 0; k < used; k++) {
			indices[k] = tmpIndices[k];
			valuesX[k] = tmpValuesX[k];
			valuesY[k] = tmpValuesY[k];
			valuesZ[k] = tmpValuesZ[k];
		}
	}
}
