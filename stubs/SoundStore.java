import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Stand-in for the platform's sound store (there is no sound card here), which the client's
 * built-in device loads by name when no javax.sound line opens. It plays nothing: each slot's
 * line drains in real time at the sample rate, and the frames of both slots, summed as a sound
 * card would mix them, go to the WAV file named by the system property client.wav (16-bit PCM;
 * without the property they are dropped).
 */
class SoundStore extends SlotStore {
	private int channels;
	private int rate;
	private RandomAccessFile wav;
	private long startNanos = -1;
	private final long[] positions = new long[2];
	private final boolean[] open = new boolean[2];
	// Frames from written on, not yet final: slots may still add to them.
	private int[] pending = new int[0];
	private long written;

	synchronized void open(boolean stereo, java.awt.Component component, int sampleRate, int check) throws IOException {
		if (rate != 0) {
			return;
		}
		channels = stereo ? 2 : 1;
		rate = sampleRate;
		String name = System.getProperty("client.wav");
		if (name != null) {
			wav = new RandomAccessFile(name, "rw");
			wav.setLength(0);
			wav.write(new byte[44]);
			writeHeader();
		}
	}

	synchronized void openLine(int slot, int check, int value) {
		positions[slot] = now();
		open[slot] = true;
	}

	private long now() {
		if (startNanos < 0) {
			startNanos = System.nanoTime();
		}
		return (System.nanoTime() - startNanos) * rate / 1000000000L;
	}

	synchronized int queuedFrames(int slot, byte check) {
		return (int) Math.max(0, positions[slot] - now());
	}

	synchronized void writeSamples(int slot, int[] samples) {
		if (!open[slot]) {
			throw new IllegalStateException("slot " + slot + " is not open");
		}
		long now = now();
		// A line that ran dry played silence until now.
		positions[slot] = Math.max(positions[slot], now);
		int start = (int) (positions[slot] - written) * channels;
		if (start + samples.length > pending.length) {
			pending = java.util.Arrays.copyOf(pending, Math.max(start + samples.length, pending.length * 2));
		}
		for (int index = 0; index < samples.length; index++) {
			pending[start + index] += samples[index];
		}
		positions[slot] += samples.length / channels;
		// No slot writes before now any more, so the frames before it are final.
		int done = (int) (now - written) * channels;
		if (done > 0) {
			byte[] bytes = new byte[done * 2];
			AudioDevice.toPcm(java.util.Arrays.copyOf(pending, done), bytes);
			pending = java.util.Arrays.copyOfRange(pending, done, Math.max(done, pending.length));
			written = now;
			if (wav != null) {
				try {
					wav.seek(wav.length());
					wav.write(bytes);
					writeHeader();
				} catch (IOException e) {
					throw new RuntimeException(e);
				}
			}
		}
	}

	synchronized void startLine(boolean check, int slot) {
		open[slot] = true;
	}

	synchronized void closeLine(byte check, int slot) {
		open[slot] = false;
	}

	private void writeHeader() throws IOException {
		int dataLength = (int) wav.length() - 44;
		java.nio.ByteBuffer header = java.nio.ByteBuffer.allocate(44).order(java.nio.ByteOrder.LITTLE_ENDIAN);
		header.put("RIFF".getBytes()).putInt(36 + dataLength).put("WAVE".getBytes());
		header.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) channels).putInt(rate)
				.putInt(rate * channels * 2).putShort((short) (channels * 2)).putShort((short) 16);
		header.put("data".getBytes()).putInt(dataLength);
		wav.seek(0);
		wav.write(header.array());
	}
}
