/**
 * Reads the tracks of a standard MIDI file for MidiPlayer: per track a read position and the
 * time of its next event, and the file's tick rate.
 */
final class MidiTrackReader {
	int[] trackTimes;
	int tickRate;

	final void load(byte[] data) {
		throw new UnsupportedOperationException("pending: audio");
	}

	final boolean isLoaded() {
		throw new UnsupportedOperationException("pending: audio");
	}

	final void clear() {
		throw new UnsupportedOperationException("pending: audio");
	}

	final int trackCount() {
		throw new UnsupportedOperationException("pending: audio");
	}

	final void selectTrack(int track) {
		throw new UnsupportedOperationException("pending: audio");
	}

	final void prepareTrack(int track) {
		throw new UnsupportedOperationException("pending: audio");
	}

	final int readEvent(int track) {
		throw new UnsupportedOperationException("pending: audio");
	}

	final void endTrack() {
		throw new UnsupportedOperationException("pending: audio");
	}

	final void finishTrack(int track) {
		throw new UnsupportedOperationException("pending: audio");
	}

	final boolean allTracksEnded() {
		throw new UnsupportedOperationException("pending: audio");
	}

	final int nextTrack() {
		throw new UnsupportedOperationException("pending: audio");
	}

	final long eventTime(int tick) {
		throw new UnsupportedOperationException("pending: audio");
	}

	final void rewind(long time) {
		throw new UnsupportedOperationException("pending: audio");
	}
}
