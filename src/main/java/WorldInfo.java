/**
 * Holds a single static worldId integer, zero until something assigns it.
 */
final class WorldInfo {
	static int worldId;
}
