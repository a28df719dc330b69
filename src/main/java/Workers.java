/**
 * The shell's own threads beside the loop: the mouse recorder, which takes the pointer position
 * every 50 ms into MouseRecorder.instance (at most 500 positions), and the platform's request
 * thread.
 */
final class Workers implements Runnable {
	private static Workers recorder;
	private volatile boolean stopped;

	/**
	 * Creates MouseRecorder.instance and starts the thread that fills it.
	 */
	static final void start() {
		MouseRecorder.instance = new MouseRecorder();
		recorder = new Workers();
		Thread thread = new Thread(recorder, "mouse recorder");
		thread.setDaemon(true);
		thread.start();
	}

	public final void run() {
		while (!stopped) {
			MouseRecorder positions = MouseRecorder.instance;
			if (positions == null)
				return;
			synchronized (positions.lock) {
				if (positions.count < positions.xPositions.length) {
					positions.xPositions[positions.count] = MouseHook.instance.x;
					positions.yPositions[positions.count] = MouseHook.instance.y;
					positions.count++;
				}
			}
			try {
				Thread.sleep(50L);
			} catch (InterruptedException e) {
				// the next sample comes early
			}
		}
	}

	/**
	 * Stops the mouse recorder, the cache thread (once what is queued is done) and the platform's
	 * request thread.
	 */
	static final void shutdown(byte dummy) {
		try {
			if (recorder != null) {
				recorder.stopped = true;
				recorder = null;
			}
			if (Platform.instance != null)
				Platform.instance.stop();
			FileLoader.stop();
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "Workers.shutdown(" + dummy + ')');
		}
	}
}
