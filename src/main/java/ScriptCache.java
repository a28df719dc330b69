final class ScriptCache {

	/** The decoded client scripts by id. */
	static LruCache scripts = new LruCache(128);
}
