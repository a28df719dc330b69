/*
 * Plays the inherited samples buffer through a javax.sound SourceDataLine as 16-bit PCM.
 * bindComponent must run first, since it builds the format, frame size and byte buffer that
 * openLine and writeSamples use. openLine then sizes the line in frames, startLine starts
 * playback, and closeLine stops and releases the line.
 */
import java.awt.Component;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.SourceDataLine;

/**
 * The sound device over a javax.sound line, which SceneLoader.createDevice loads by name: signed
 * 16-bit little-endian frames at Archives.sampleRate, mono or stereo as FrameAnimation.redrawNeeded
 * says.
 */
final class JavaSoundDevice extends AudioDevice {
	private AudioFormat format;
	private SourceDataLine line;
	private byte[] bytes;
	private int frameSize;
	private int lineCapacity;

	final void bindComponent(Component component) {
		int channels = FrameAnimation.redrawNeeded ? 2 : 1;
		format = new AudioFormat(Archives.sampleRate, 16, channels, true, false);
		frameSize = channels * 2;
		// Each 16-bit sample takes two bytes.
		bytes = new byte[samples.length * 2];
	}

	final void openLine(int capacity) throws Exception {
		line = (SourceDataLine) AudioSystem.getLine(new DataLine.Info(SourceDataLine.class, format, capacity * frameSize));
		line.open(format, capacity * frameSize);
		// The line may grant a different buffer size than requested, so the capacity is read back
		// in frames.
		lineCapacity = line.getBufferSize() / frameSize;
	}

	final void startLine() {
		line.start();
	}

	final int queuedFrames() {
		// Queued frames are the capacity minus the free frames: 4096 capacity with 1024 free gives
		// 3072.
		return lineCapacity - line.available() / frameSize;
	}

	final void writeSamples() {
		toPcm(samples, bytes);
		line.write(bytes, 0, bytes.length);
	}

	final void closeLine() {
		if (line != null) {
			line.stop();
			line.close();
			line = null;
		}
	}
}
