/**
 * A decoded sample: 8-bit PCM at a sample rate, with the loop between offset and end when
 * looping is set.
 */
final class PatchRegion extends AbstractSound {
	int rate;
	byte[] samples;
	int offset;
	int end;
	boolean looping;

	PatchRegion(int rate, byte[] samples, int offset, int end, boolean looping) {
		this.rate = rate;
		this.samples = samples;
		this.offset = offset;
		this.end = end;
		this.looping = looping;
	}

	/**
	 * Returns the sample converted to the given output rate.
	 */
	final PatchRegion resample(int outputRate) {
		throw new UnsupportedOperationException("pending: audio");
	}
}
