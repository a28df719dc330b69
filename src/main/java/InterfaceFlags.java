final class InterfaceFlags {
	static boolean isMoveAllowed(int check, int settings) {
		// Bit 19: a dragged item replaces the target slot's item instead of swapping or inserting.
		return (settings >> 19 & 1) != 0;
	}

	static void refresh(int check) {
		throw new UnsupportedOperationException("pending: interfaces");
	}
}
