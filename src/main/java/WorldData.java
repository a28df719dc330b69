/**
 * Holds heading6, which takes CacheManager.currentText's value when the class initializes.
 */
final class WorldData {
	static Text heading6 = CacheManager.currentText;
}
