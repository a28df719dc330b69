final class ItemModels {
	// The item models built so far (ItemType.buildModel), by model key.
	static LruCache modelCache = new LruCache(50);
}
