final class GraphicLoader {
	// Spot animation definitions by id.
	static LruCache definitions = new LruCache(64);

	/**
	 * The spot animation definition with the given id, from group 13 of the config archive. A
	 * missing file gives a definition with no model.
	 */
	static SpotAnimation get(int id, int check) {
		try {
			SpotAnimation definition = (SpotAnimation) definitions.getNode(0, id);
			if (definition != null) {
				return definition;
			}
			byte[] data = Indexes.configIndex.getFile((byte) -99, id, 26);
			definition = new SpotAnimation();
			definition.id = id;
			if (data != null) {
				definition.decode(new PacketBuffer(data));
			}
			definitions.putNode(definition, -901, id);
			return definition;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "GraphicLoader.get(" + id + ',' + check + ')');
		}
	}
}
