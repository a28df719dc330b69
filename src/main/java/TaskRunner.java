/**
 * Runs the audio pump and creates the output store of the built-in sound device.
 */
final class TaskRunner {
	/**
	 * The platform's store, the class "SoundStore" on the class path.
	 */
	final SlotStore createStore(byte dummy) {
		try {
			return (SlotStore) Class.forName("SoundStore").newInstance();
		} catch (Exception e) {
			throw ExceptionWrapper.wrap(new RuntimeException(e), "TaskRunner.createStore(" + dummy + ')');
		}
	}

	/**
	 * Runs the pump on a daemon thread of the given priority (1 to 10).
	 */
	final void start(int priority, AudioPump pump, byte dummy) {
		Thread thread = new Thread(pump, "audio");
		thread.setDaemon(true);
		thread.setPriority(Math.max(Thread.MIN_PRIORITY, Math.min(Thread.MAX_PRIORITY, priority)));
		thread.start();
	}
}
