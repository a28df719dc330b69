/**
 * Clears the config definitions that the cache code keeps: varbits and inventories.
 */
final class IndexCache {
	static void reset(int check) {
		try {
			CacheManager.modelCache.clearPending((byte) 107);
			InventoryConfig.cache.clearPending((byte) 107);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "IndexCache.reset(" + check + ')');
		}
	}
}
