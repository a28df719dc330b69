import java.awt.Component;

/**
 * A sound output device. A plain instance is the silent device that createDevice returns when
 * no real one opens: it has no line, so it takes no samples. SlotStoreDevice and the class loaded by
 * name (JavaSoundDevice) are the real ones; they supply the line through bindComponent,
 * openLine (with a capacity in frames), startLine, queuedFrames (frames still queued),
 * writeSamples and closeLine.
 */
class AudioDevice {
	int bufferSize;
	int[] samples;
	int capacity;
	/** What the device plays: the music player on slot 0, AudioOutput.mixer on slot 1. */
	SoundSource source;

	void bindComponent(Component component) throws Exception {
	}

	void openLine(int capacity) throws Exception {
	}

	void startLine() {
	}

	int queuedFrames() throws Exception {
		return bufferSize;
	}

	void writeSamples() throws Exception {
	}

	void closeLine() {
	}

	final void attach(Component component) throws Exception {
		bindComponent(component);
	}

	final void open(int capacity) throws Exception {
		openLine(capacity);
		startLine();
	}

	/**
	 * Mixes and writes the next samples to the device: 256 frames at a time until about
	 * bufferSize frames are queued.
	 */
	final synchronized void update(int check) {
		try {
			int queued = queuedFrames();
			while (queued < bufferSize) {
				java.util.Arrays.fill(samples, 0);
				if (source != null) {
					source.mix(samples, 0, 256);
				}
				writeSamples();
				queued += 256;
			}
		} catch (Exception e) {
			throw ExceptionWrapper.wrap(new RuntimeException(e), "AudioDevice.update(" + check + ')');
		}
	}

	final synchronized void close(int check) {
		if (SoundSystem.pump != null) {
			for (int slot = 0; slot < 2; slot++) {
				if (SoundSystem.pump.devices[slot] == this) {
					SoundSystem.pump.devices[slot] = null;
				}
			}
		}
		closeLine();
	}

	/**
	 * Writes the mixed samples as signed 16-bit little-endian PCM, clipped to its range.
	 */
	static final void toPcm(int[] samples, byte[] bytes) {
		for (int index = 0; index < samples.length; index++) {
			int value = Math.max(-32768, Math.min(32767, samples[index]));
			bytes[index * 2] = (byte) value;
			bytes[index * 2 + 1] = (byte) (value >> 8);
		}
	}
}
