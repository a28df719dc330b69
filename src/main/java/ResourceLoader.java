/**
 * Loads images and requests files; also holds menu counters.
 */
final class ResourceLoader {
	static ArchiveStore musicArchive;
	static int activeState;
	// Kind of the cross drawn at a click: 1 yellow, 2 red.
	static int crossType;
	static int action18Count;
	static int action50Count;

	static final boolean loadImages(int group, int file, int check, ArchiveStore archive) {
		throw new UnsupportedOperationException("pending: title");
	}

	static final void requestFile(int check, int file, ResourceGroup group, DataStore store) {
		throw new UnsupportedOperationException("pending: cache");
	}
}
