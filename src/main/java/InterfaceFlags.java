final class InterfaceFlags {
	static boolean isMoveAllowed(int check, int settings) {
		// Bit 19: a dragged item replaces the target slot's item instead of swapping or inserting.
		return (settings >> 19 & 1) != 0;
	}

	/**
	 * Advances the cross drawn where a menu option was clicked: it lasts 20 ticks, 20 cycles a
	 * tick, and then clears.
	 */
	static void refresh(int check) {
		if (ResourceLoader.crossType == 0)
			return;
		ArchiveStore.crossCycle += 20;
		if (ArchiveStore.crossCycle >= 400)
			ResourceLoader.crossType = 0;
	}
}
