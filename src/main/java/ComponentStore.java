final class ComponentStore {

	/** The decoded client scripts by id. */
	static LruCache definitions = new LruCache(128);
}
