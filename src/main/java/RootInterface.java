/**
 * Holds one shared static int, pendingId, which starts at -1.
 */
final class RootInterface {
	static int pendingId = -1;
}
