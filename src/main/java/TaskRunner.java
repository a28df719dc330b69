/**
 * Runs the audio pump and creates the output store of the built-in sound device.
 */
final class TaskRunner {
	final SlotStore createStore(byte dummy) {
		throw new UnsupportedOperationException("pending: audio");
	}

	final void start(int channelCount, AudioPump pump, byte dummy) {
		throw new UnsupportedOperationException("pending: audio");
	}
}
