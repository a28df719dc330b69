/**
 * Holds archive 6, assigned in the start-up loader's first step (Settings.resetState); it is null
 * before that.
 */
final class SkinStore {
	static ArchiveStore cache;
}
