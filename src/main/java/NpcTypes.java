final class NpcTypes {
	static int counter426;
	static int counter487;
	static int counter605;
	static int counter616;
	static int counter662;
	static int counter721;
	static int counter731;
	static int counter872;
	static int mode;
	static Text text28;
	static Text text33;
	static Text text36;
	static Text text415;

	// NPC definitions by id.
	static LruCache definitions = new LruCache(64);

	/**
	 * The NPC definition with the given id, from group 9 of the config archive. A missing file
	 * gives a definition with no model.
	 */
	static final NpcType get(int id, int check) {
		try {
			NpcType definition = (NpcType) definitions.getNode(0, id);
			if (definition != null) {
				return definition;
			}
			byte[] data = Indexes.configIndex.getFile((byte) -99, id, 24);
			definition = new NpcType();
			definition.cacheKey = id;
			if (data != null) {
				definition.decode(new PacketBuffer(data), true);
			}
			definitions.putNode(definition, -901, id);
			return definition;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "NpcTypes.get(" + id + ',' + check + ')');
		}
	}
}
