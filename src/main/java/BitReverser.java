final class BitReverser {
	/** The delay, in ticks, before each queued sound effect plays. */
	static int[] soundDelays = new int[50];
	static boolean changed;
	static ArchiveStore cache;
	static int offsetX;
	static boolean tabClicked;
	static int[] reverseTable;
	static int[] cachedEntries;
	static int selectedSlot = -1;
	static boolean redraw;
	static int destinationX;
	/** The raw appearance block of each player, kept as it arrived. */
	static PacketBuffer[] blockBuffers = new PacketBuffer[2048];

	/**
	 * The low bits bits of value in reverse order: reverse(1, 3, 0) is 4.
	 */
	static final int reverse(int value, int bits, int check) {
		try {
			int reversed = 0;
			for (int bit = 0; bit < bits; bit++) {
				reversed = reversed << 1 | value & 1;
				value >>>= 1;
			}
			return reversed;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "BitReverser.reverse(" + value + ',' + bits + ',' + check + ')');
		}
	}
}
