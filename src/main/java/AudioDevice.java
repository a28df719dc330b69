/**
 * A sound output device. A plain instance is the silent device that createRenderer returns when
 * no real one opens; ConfigSlot and the class loaded by name ("od") are the real ones.
 */
class AudioDevice {
	int bufferSize;
	int[] samples;
	int capacity;

	final void attach(java.awt.Component component) {
		throw new UnsupportedOperationException("pending: audio");
	}

	final void open(int capacity) {
		throw new UnsupportedOperationException("pending: audio");
	}

	/**
	 * Mixes and writes the next samples to the device.
	 */
	final void update(int check) {
		throw new UnsupportedOperationException("pending: audio");
	}

	final void close(int check) {
		throw new UnsupportedOperationException("pending: audio");
	}
}
