/**
 * A residue of a Vorbis stream.
 */
final class ResidueDecoder {
	final void decode(float[] window, int length, boolean silent) {
		throw new UnsupportedOperationException("pending: audio");
	}
}
