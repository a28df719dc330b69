final class Caches {
	// The floor overlay definitions read so far (NodeRing.loadFloorOverlay).
	static LruCache floorOverlays = new LruCache(64);
	static ArchiveStore models;
}
