/**
 * Holds one shared static ArchiveStore reference, cache, which starts as null.
 */
final class GraphicStore {
	static ArchiveStore cache;
}
