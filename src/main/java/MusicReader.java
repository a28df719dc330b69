/**
 * Reads the tracks of a standard MIDI file for MusicSequence: per track a read position and the
 * tick of its next event.
 */
final class MusicReader {
	int[] ticks;

	MusicReader(byte[] data) {
		throw new UnsupportedOperationException("pending: audio");
	}

	final int readTrackCount() {
		throw new UnsupportedOperationException("pending: audio");
	}

	final void prepareTrack(int track) {
		throw new UnsupportedOperationException("pending: audio");
	}

	final void readDelta(int track) {
		throw new UnsupportedOperationException("pending: audio");
	}

	final void setNextEvent(int track) {
		throw new UnsupportedOperationException("pending: audio");
	}

	final int nextTrack() {
		throw new UnsupportedOperationException("pending: audio");
	}

	final int readEvent(int track) {
		throw new UnsupportedOperationException("pending: audio");
	}

	final void readMeta() {
		throw new UnsupportedOperationException("pending: audio");
	}

	final boolean hasMore() {
		throw new UnsupportedOperationException("pending: audio");
	}
}
