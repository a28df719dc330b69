final class LoadTracker {
	static ArchiveStore errorLog;
	static int loadState;
}
