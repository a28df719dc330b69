/**
 * Holds a secondary ArchiveStore reference, null until some code assigns it.
 */
final class StoreHolder {
	static ArchiveStore secondary;
}
