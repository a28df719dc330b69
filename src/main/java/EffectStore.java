/**
 * Holds one static ArchiveStore, which stays null until some code assigns it.
 */
final class EffectStore {

	static ArchiveStore cache;
}
