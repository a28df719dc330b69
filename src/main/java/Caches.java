final class Caches {
	// The floor overlay definitions read so far (NodeRing.loadModel).
	static LruCache modelCache = new LruCache(64);
	static ArchiveStore models;
}
