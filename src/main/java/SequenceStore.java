/**
 * Holds one static ArchiveStore reference, cache, which stays null until assigned.
 */
final class SequenceStore {
	static ArchiveStore cache;
}
