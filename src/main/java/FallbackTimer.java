/**
 * The tick timer on the millisecond clock, used when FrameLimiter cannot be loaded.
 */
final class FallbackTimer extends SceneRenderer {

	private long nextTickTime;

	FallbackTimer() {
		refreshLayer(39);
	}

	/**
	 * Waits at least limitMs and until the next step is due, then returns the number of steps of
	 * stepMs that are due, from 1 to 10. Any backlog beyond that is dropped.
	 */
	final int sampleHeight(int limitMs, int stepMs, int seed) {
		try {
			long wait = nextTickTime - System.currentTimeMillis();
			if (wait < limitMs)
				wait = limitMs;
			GameSessionState.advanceTimer(1, wait);
			long now = System.currentTimeMillis();
			int count = 0;
			while (count < 10) {
				if (count >= 1 && nextTickTime >= now)
					break;
				nextTickTime += stepMs;
				count++;
			}
			if (nextTickTime < now)
				nextTickTime = now;
			return count;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "FallbackTimer.sampleHeight(" + limitMs + ',' + stepMs + ',' + seed + ')');
		}
	}

	final void setMode(int mode) {
		refreshLayer(40);
	}

	/**
	 * A check of 39 or more restarts the schedule from the current time.
	 */
	final void refreshLayer(int check) {
		if (check > 38)
			nextTickTime = System.currentTimeMillis();
	}
}
