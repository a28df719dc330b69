/**
 * One codebook of a Vorbis stream, read from the setup header when it is built.
 */
final class FloorConfig {

	FloorConfig() {
		throw new UnsupportedOperationException("pending: audio");
	}
}
