final class Countdown {

	/**
	 * Starts the flash of the sidebar for steps ticks (Timers.updateTimers counts it down).
	 */
	static final void start(int steps, byte check) {
		Timers.flashTicks = steps;
		TabState.redrawSidebar = true;
	}
}
