/**
 * An archive read by entry offset. Its statics hold the instrument archive, the region's underlay
 * colour shift and the title-screen input field.
 */
final class Archive {
	static ArchiveStore instance;
	static Hash urlPrefix;
	static ArchiveStore cachedArchive;
	static int hueOffset;
	static int memberCount;
	static int inputField;

	final byte[] readFile(int offset, int check) {
		throw new UnsupportedOperationException("pending: cache");
	}

	static final UnderlayDefinition getUnderlay(int id, byte check) {
		throw new UnsupportedOperationException("pending: scene");
	}

	static final void loadTitleSprites(ArchiveStore archive, Result font, byte check, Sprite background,
			Sprite logo) {
		throw new UnsupportedOperationException("pending: title");
	}

	/**
	 * The number of bits needed to write value: 0 for 0, 1 for 1, 3 for 4 to 7.
	 */
	static final int ilog(int check, int value) {
		try {
			int bits = 0;
			while (value > 0) {
				bits++;
				value >>>= 1;
			}
			return bits;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "Archive.ilog(" + check + ',' + value + ')');
		}
	}
}
