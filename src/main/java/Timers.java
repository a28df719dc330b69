final class Timers {
	// Per-method call counters; NpcType.resetSession zeroes them.
	static int counter85;
	static int counter175;
	static int counter491;
	static int counter564;
	static int counter734;
	// Label texts copied from one field to another by NpcType.initLabels.
	static Text text105;
	static Text text134;
	static Text text142;
	static Text text167;
	static Text text195;
	static Text text238;
	static Text text267;
	static Text text425;

	static int flashTicks;
	static long tickCount;

	/**
	 * Counts the game ticks, and redraws the sidebar while its flash (Countdown.start, counted
	 * down by GameTicker.processFrame) runs.
	 */
	static final void updateTimers(byte dummy) {
		tickCount++;
		if (flashTicks > 1)
			TabState.redrawSidebar = true;
	}
}
