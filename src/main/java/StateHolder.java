/**
 * Holds a shared ArchiveStore and an untyped held state, both null initially.
 */
final class StateHolder {
	static ArchiveStore archive;
	static Object heldState;
}
