/**
 * The task that keeps the open sound devices (slot 0 and 1) fed.
 */
final class AudioPump implements Runnable {
	AudioDevice[] devices = new AudioDevice[2];

	public final void run() {
		throw new UnsupportedOperationException("pending: audio");
	}
}
