final class WidgetLookup {
	// Sequence definitions by id.
	static LruCache sequences = new LruCache(64);

	/**
	 * The animation sequence definition with the given id, from group 12 of the config archive. A
	 * missing file gives a definition with no frames.
	 */
	static final SequenceType get(int dummy, int id) {
		try {
			SequenceType sequence = (SequenceType) sequences.getNode(0, id);
			if (sequence != null) {
				return sequence;
			}
			byte[] data = Indexes.configIndex.getFile((byte) -99, id, 25);
			sequence = new SequenceType();
			if (data != null) {
				sequence.decode(-111, new PacketBuffer(data));
			}
			sequence.postDecode(0);
			sequences.putNode(sequence, -901, id);
			return sequence;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "WidgetLookup.get(" + dummy + ',' + id + ')');
		}
	}

	/**
	 * The smoothed noise height at a point of the height-noise lattice.
	 */
	static final int getHeight(byte dummy, int y, int x) {
		try {
			int corners = noise(x - 1, y - 1) + noise(x + 1, y - 1) + noise(x - 1, y + 1) + noise(x + 1, y + 1);
			int sides = noise(x - 1, y) + noise(x + 1, y) + noise(x, y - 1) + noise(x, y + 1);
			return corners / 16 + sides / 8 + noise(x, y) / 4;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "WidgetLookup.getHeight(" + dummy + ',' + y + ',' + x + ')');
		}
	}

	// A value 0..255 that looks random but is fixed for each lattice point.
	private static int noise(int x, int y) {
		int n = x + y * 57;
		n = n << 13 ^ n;
		int value = n * (n * n * 15731 + 789221) + 1376312589 & 0x7fffffff;
		return value >> 19 & 0xff;
	}
}
