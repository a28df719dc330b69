final class SoundEffect {
	static SoundEffect load(ArchiveStore archive, int group, int file) {
		throw new UnsupportedOperationException("pending: audio");
	}

	final PatchRegion getData() {
		throw new UnsupportedOperationException("pending: audio");
	}

	final int getDelay() {
		throw new UnsupportedOperationException("pending: audio");
	}
}
