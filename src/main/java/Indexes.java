/**
 * Holds the config archive store that InventoryConfig.get reads definitions from.
 */
final class Indexes {
	static ArchiveStore configIndex;
}
