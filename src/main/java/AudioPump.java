/**
 * The task that keeps the open sound devices (slot 0 and 1) fed.
 */
final class AudioPump implements Runnable {
	AudioDevice[] devices = new AudioDevice[2];
	volatile boolean stopped;

	/**
	 * Updates each device every 10 ms until stopped; a device that fails is closed.
	 */
	public final void run() {
		try {
			while (!stopped) {
				for (int slot = 0; slot < 2; slot++) {
					AudioDevice device = devices[slot];
					if (device != null) {
						try {
							device.update(0);
						} catch (RuntimeException e) {
							device.close(0);
						}
					}
				}
				Thread.sleep(10L);
			}
		} catch (InterruptedException e) {
			stopped = true;
		}
	}
}
