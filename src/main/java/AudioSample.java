/**
 * A decoded sample: 8-bit PCM at a sample rate, with the loop between offset and end when
 * looping is set.
 */
final class AudioSample extends Node {
	int rate;
	byte[] samples;
	int offset;
	int end;
	boolean looping;

	AudioSample(int rate, byte[] samples, int offset, int end, boolean looping) {
		this.rate = rate;
		this.samples = samples;
		this.offset = offset;
		this.end = end;
		this.looping = looping;
	}

	/**
	 * Returns the sample converted to the given output rate.
	 */
	final AudioSample resample(int outputRate) {
		try {
			if (outputRate == rate) {
				return this;
			}
			int length = (int) ((long) samples.length * outputRate / rate);
			byte[] converted = new byte[length];
			for (int index = 0; index < length; index++) {
				// Position in the source in 1/65536 samples, interpolated between its two
				// neighbours.
				long position = ((long) index * rate << 16) / outputRate;
				int source = (int) (position >> 16);
				int fraction = (int) (position & 0xffff);
				int first = samples[source];
				int second = source + 1 < samples.length ? samples[source + 1] : first;
				converted[index] = (byte) (first + ((second - first) * fraction >> 16));
			}
			return new AudioSample(outputRate, converted, (int) ((long) offset * outputRate / rate),
					(int) ((long) end * outputRate / rate), looping);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "AudioSample.resample(" + outputRate + ')');
		}
	}
}
