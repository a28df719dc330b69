/**
 * Holds archive 5, which the start-up loader's first step (Settings.resetState) assigns; it is
 * null before that step runs.
 */
final class ShapeStore {
	static ArchiveStore cache;
}
