final class ChildMap {
	int count;
	ModelInfo model;
	boolean hasScript;
	private static int[] tmpStates;
	int[] indices;
	int[] flags;
	int[] kinds;
	int[] states;
	private static int[] tmpKinds;
	private static int[] tmpFlags;
	private static int[] tmpIndices;

	public static void clearTemp() {
		tmpIndices = null;
		tmpFlags = null;
		tmpKinds = null;
		tmpStates = null;
	}

	static {
		// Scratch buffers shared by every instance. More than 500 kept entries overflow them, and
		// constructors must not run at the same time.
		tmpIndices = new int[500];
		tmpKinds = new int[500];
		tmpFlags = new int[500];
		tmpStates = new int[500];
	}

	/**
	 * Byte 2 holds the entry count, followed by one mask byte per entry. The data stream of smart
	 * values starts right after the last mask.
	 */
	ChildMap(byte[] is, ModelInfo modelInfo) {
		hasScript = false;
		count = -1;
		model = null;
		model = modelInfo;
		PacketBuffer header = new PacketBuffer(is);
		PacketBuffer data = new PacketBuffer(is);
		header.position = 2;
		int entryCount = header.readUByte((byte) 74);
		int lastIndex = -1;
		int used = 0;
		data.position = header.position + entryCount;
		for (int index = 0; index < entryCount; index++) {
			int mask = header.readUByte((byte) 37);
			if (mask > 0) {
				if (model.types[index] != 0) {
					// Before a nonzero-type entry, the nearest type-0 index after the last kept
					// entry is inserted with zero values.
					for (int prev = index - 1; prev > lastIndex; prev--) {
						if (model.types[prev] == 0) {
							tmpIndices[used] = prev;
							tmpFlags[used] = 0;
							tmpKinds[used] = 0;
							tmpStates[used] = 0;
							used++;
							break;
						}
					}
				}
				tmpIndices[used] = index;
				int defaultValue = 0;
				// Components missing from the mask default to 128 for type 3 and to 0 for other
				// types.
				if (model.types[index] == 3)
					defaultValue = 128;
				if ((mask & 0x1) != 0)
					tmpFlags[used] = data
							.readUnsignedSmart((byte) -123);
				else
					tmpFlags[used] = defaultValue;
				if ((mask & 0x2) != 0)
					tmpKinds[used] = data.readUnsignedSmart((byte) -124);
				else
					tmpKinds[used] = defaultValue;
				if ((mask & 0x4) != 0)
					tmpStates[used] = data
							.readUnsignedSmart((byte) -128);
				else
					tmpStates[used] = defaultValue;
				lastIndex = index;
				used++;
				if (model.types[index] == 5)
					hasScript = true;
			}
		}
		// Unread or overrun bytes mean the masks and the data disagree.
		if (data.position != is.length)
			throw new RuntimeException();
		count = used;
		indices = new int[used];
		flags = new int[used];
		kinds = new int[used];
		states = new int[used];
		for (int k = 0; k < used; k++) {
			indices[k] = tmpIndices[k];
			flags[k] = tmpFlags[k];
			kinds[k] = tmpKinds[k];
			states[k] = tmpStates[k];
		}
	}
}
