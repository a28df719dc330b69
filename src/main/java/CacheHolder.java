/**
 * One shared LruCache slot, null until some code assigns it.
 */
final class CacheHolder {
	static LruCache cache;
}
