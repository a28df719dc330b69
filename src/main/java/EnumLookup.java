/**
 * The enums of the config archive (group 8, file = enum id), decoded once and kept.
 */
final class EnumLookup {
	static LruCache cache = new LruCache(64);

	static final EnumType get(int id, byte check) {
		try {
			EnumType entry = (EnumType) cache.getNode(0, id);
			if (entry != null)
				return entry;
			byte[] data = Indexes.configIndex.getFile((byte) -99, id, 23);
			entry = new EnumType();
			// A missing enum is an empty one: every lookup gives its default.
			if (data != null)
				entry.readBlocks(6741, new PacketBuffer(data));
			cache.putNode(entry, -901, id);
			return entry;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "EnumLookup.get(" + id + ',' + check + ')');
		}
	}
}
