final class Bits {
	static ArchiveStore cache;
	static boolean redrawTabs;
	static boolean selectionActive;
	static boolean updatePending;
	static ArchiveStore archive;

	/**
	 * value with only the bits of mask kept.
	 */
	static final int and(int value, int mask) {
		return value & mask;
	}

	static final void reset(int check) {
		throw new UnsupportedOperationException("pending: scene");
	}

	/**
	 * The value a component's script condition compares, by condition index.
	 */
	static final int currentValue(int index, MenuEntry component, int check) {
		throw new UnsupportedOperationException("pending: interfaces");
	}
}
