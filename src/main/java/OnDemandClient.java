/**
 * The update-server connection as Mob.processJs5 uses it: the socket, the queue of normal
 * requests not yet sent, and the cache of files already received.
 */
final class OnDemandClient {
	static LruCache memoryCache;
}
