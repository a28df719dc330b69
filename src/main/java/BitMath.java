final class BitMath {
	static ArchiveStore archive; 
	static Hash selectedColor;
	static int[] cachedTable;
	static Hash spacer;
	static Hash millionPrefix; 
	static Sprite[] headIcons;

	/**
	 * value with the bits of mask set.
	 */
	static final int setBits(int value, int mask) {
		return value | mask;
	}

	/**
	 * The display name kept under a name key in the friend or ignore list.
	 */
	static final Hash lookup(long nameKey, int check) {
		throw new UnsupportedOperationException("pending: interfaces");
	}

	final void flush(boolean all) {
		throw new UnsupportedOperationException("pending: scene");
	}
}
