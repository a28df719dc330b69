/**
 * One floor of a Vorbis stream, read from the setup header when it is built: decode reads its
 * curve for a packet (false when the packet is silent), synthesize applies it to the spectrum.
 */
final class FloorCurve {

	FloorCurve() {
		throw new UnsupportedOperationException("pending: audio");
	}

	final boolean decode() {
		throw new UnsupportedOperationException("pending: audio");
	}

	final void synthesize(float[] spectrum, int length) {
		throw new UnsupportedOperationException("pending: audio");
	}
}
