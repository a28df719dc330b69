/**
 * A playing sample: the source that resamples one PatchRegion at a pitch, volume and pan.
 */
final class SampleFactory extends SoundSource {
	static SampleFactory create(PatchRegion sample, int pitch, int volume) {
		throw new UnsupportedOperationException("pending: audio");
	}

	static SampleFactory create(PatchRegion sample, int pitch, int volume, int pan) {
		throw new UnsupportedOperationException("pending: audio");
	}

	final int available() {
		throw new UnsupportedOperationException("pending: audio");
	}

	final SoundSource head() {
		throw new UnsupportedOperationException("pending: audio");
	}

	final SoundSource nextSource() {
		throw new UnsupportedOperationException("pending: audio");
	}

	final void mixInto(int[] samples, int offset, int length) {
		throw new UnsupportedOperationException("pending: audio");
	}

	final void skip(int length) {
		throw new UnsupportedOperationException("pending: audio");
	}

	final int getPitch() {
		throw new UnsupportedOperationException("pending: audio");
	}

	final int getVolume() {
		throw new UnsupportedOperationException("pending: audio");
	}

	final int getPan() {
		throw new UnsupportedOperationException("pending: audio");
	}

	final void setPitch(int pitch) {
		throw new UnsupportedOperationException("pending: audio");
	}

	final void setPosition(int position) {
		throw new UnsupportedOperationException("pending: audio");
	}

	final void setLooping(boolean looping) {
		throw new UnsupportedOperationException("pending: audio");
	}

	final void setLoopCount(int count) {
		throw new UnsupportedOperationException("pending: audio");
	}

	final void rampVolume(int length, int volume) {
		throw new UnsupportedOperationException("pending: audio");
	}

	final void fadeOut(int length) {
		throw new UnsupportedOperationException("pending: audio");
	}

	final boolean isActive() {
		throw new UnsupportedOperationException("pending: audio");
	}

	final boolean isFinished() {
		throw new UnsupportedOperationException("pending: audio");
	}

	final boolean needsRequeue() {
		throw new UnsupportedOperationException("pending: audio");
	}

	final void render(int length) {
		throw new UnsupportedOperationException("pending: audio");
	}

	final void update(int length, int volume, int pan) {
		throw new UnsupportedOperationException("pending: audio");
	}
}
