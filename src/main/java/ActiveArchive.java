/**
 * Holds a static reference to one archive store, shared client-wide.
 */
final class ActiveArchive {
	static ArchiveStore store;
}
