final class WorldData {
	static Hash heading6 = CacheManager.currentText;
}
