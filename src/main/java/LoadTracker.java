/**
 * Static holder of one shared ArchiveStore, errorLog, which is null until assigned.
 */
final class LoadTracker {
	static ArchiveStore errorLog;
}
