final class ObjectTypeCache {
	// Loc definitions by id.
	static LruCache definitions = new LruCache(64);

	/**
	 * The loc definition with the given id, from group 6 of the config archive. A missing file
	 * gives a definition with no model.
	 */
	static final ObjectType get(int check, int id) {
		try {
			ObjectType definition = (ObjectType) definitions.getNode(0, id);
			if (definition != null) {
				return definition;
			}
			byte[] data = Indexes.configIndex.getFile((byte) -99, id, 22);
			definition = new ObjectType();
			definition.id = id;
			if (data != null) {
				definition.decode(new PacketBuffer(data));
			} else if (definition.interactType == -1) {
				definition.interactType = 0;
			}
			definitions.putNode(definition, -901, id);
			return definition;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ObjectTypeCache.get(" + check + ',' + id + ')');
		}
	}
}
