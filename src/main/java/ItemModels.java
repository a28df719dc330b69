final class ItemModels {
	// The item models built so far (ModelData.buildModel), by model key.
	static LruCache modelCache = new LruCache(50);
}
