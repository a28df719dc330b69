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

	/**
	 * Decodes the images of one file into the statics ClientStrings.decodeFrames fills; false
	 * while the file is not loaded.
	 */
	static final boolean loadImages(int group, int file, int check, ArchiveStore archive) {
		try {
			byte[] data = archive.getFile((byte) -58, file, group);
			if (data == null)
				return false;
			ClientStrings.decodeFrames((byte) -125, data);
			return true;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ResourceLoader.loadImages(" + group + ',' + file + ',' + check + ',' + (archive != null ? "{...}" : "null") + ')');
		}
	}

	/**
	 * Queues a disk read of one file of the store; Js5Timing.tick hands the data (null when it is
	 * missing) to the archive.
	 */
	static final void requestFile(int check, int file, Js5Archive archive, DataStore store) {
		try {
			FileRequest request = new FileRequest();
			request.archive = store;
			request.fileId = file;
			request.owner = archive;
			FileLoader.queue(request);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ResourceLoader.requestFile(" + check + ',' + file + ','
					+ (archive != null ? "{...}" : "null") + ',' + (store != null ? "{...}" : "null") + ')');
		}
	}
}
