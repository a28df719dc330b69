/**
 * An inventory definition; size is its number of slots. Definitions come from group 5 of the
 * config archive (file = inventory id): opcodes until 0, opcode 2 the size (2 bytes).
 */
final class InventoryConfig extends CacheableNode {
	static final int GROUP = 21;
	static LruCache cache = new LruCache(64);
	int size;

	/**
	 * The cached definition, or the one read from the config archive; a missing file gives an
	 * inventory of no slots.
	 */
	static InventoryConfig get(int check, int id) {
		try {
			InventoryConfig config = (InventoryConfig) cache.getNode(0, id);
			if (config != null)
				return config;
			config = new InventoryConfig();
			byte[] data = Indexes.configIndex.getFile((byte) -74, id, GROUP);
			if (data != null) {
				PacketBuffer buffer = new PacketBuffer(data);
				for (int opcode = buffer.readUByte((byte) 68); opcode != 0; opcode = buffer.readUByte((byte) 68))
					if (opcode == 2)
						config.size = buffer.readUShortLe((byte) 120);
			}
			cache.putNode(config, -901, id);
			return config;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "InventoryConfig.get(" + check + ',' + id + ')');
		}
	}
}
