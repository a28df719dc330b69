final class InterfaceFlags {
	static boolean isMoveAllowed(int check, int settings) {
		// Bit 19: a dragged item replaces the target slot's item instead of swapping or inserting.
		return (settings >> 19 & 1) != 0;
	}

	/**
	 * Called once a tick after an open dialog has taken the click. The files show no work for it:
	 * the click cross it once advanced is advanced earlier in the same tick, where its state is
	 * kept (crossType and crossCycle), and advancing it here too halved its life.
	 */
	static void refresh(int check) {
	}
}
