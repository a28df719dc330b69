/**
 * Two shared static int fields, mode and pendingSlots, each starting at zero.
 */
final class GameFrame {

	static int mode;
	static int pendingSlots;
}
