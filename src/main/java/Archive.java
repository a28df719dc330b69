/**
 * Statics: the instrument archive, the region's underlay colour shift and the title-screen input
 * field; the underlay definitions.
 */
final class Archive {
	static ArchiveStore instance;
	static Text urlPrefix = ItemType.createText((byte) -66, "http://");
	static ArchiveStore cachedArchive;
	static int hueOffset;
	static int memberCount;
	static int inputField;

	/**
	 * The floor underlay definition of an id, from group 1 of the config archive (file = id).
	 */
	static final FloorUnderlay getUnderlay(int id, byte check) {
		try {
			FloorUnderlay cached = (FloorUnderlay) underlays.getNode(0, (long) id);
			if (cached != null)
				return cached;
			byte[] data = Indexes.configIndex.getFile((byte) -99, id, 20);
			FloorUnderlay definition = new FloorUnderlay();
			if (data != null)
				definition.decode(0, new PacketBuffer(data), id);
			definition.postDecode((byte) -30);
			underlays.putNode(definition, -901, id);
			return definition;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "Archive.getUnderlay(" + id + ',' + check + ')');
		}
	}

	// The floor underlay definitions read so far.
	static LruCache underlays = new LruCache(64);

	/**
	 * Draws the title screen's background and logo again, for a return to the title screen.
	 */
	static final void loadTitleSprites(ArchiveStore archive, Font font, byte check, Sprite background,
			Sprite logo) {
		try {
			if (background == null)
				return;
			background.draw(0, 0);
			logo.draw(382 - logo.width / 2, 18);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "Archive.loadTitleSprites(" + (archive != null ? "{...}" : "null") + ',' + (font != null ? "{...}" : "null") + ',' + check + ',' + (background != null ? "{...}" : "null") + ',' + (logo != null ? "{...}" : "null") + ')');
		}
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
