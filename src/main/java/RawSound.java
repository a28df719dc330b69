/**
 * A synthesized sound effect, rendered to a sample by toPatch.
 */
final class RawSound {
	static final RawSound load(ArchiveStore archive, int group, int file) {
		throw new UnsupportedOperationException("pending: audio");
	}

	final PatchRegion toPatch() {
		throw new UnsupportedOperationException("pending: audio");
	}
}
