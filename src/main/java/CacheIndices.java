/**
 * One shared ArchiveStore slot, null until some code assigns it.
 */
final class CacheIndices {
	static ArchiveStore fontArchive;
}
