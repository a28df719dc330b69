/**
 * Holds a mouse move packet count, a pending id of -1 and a redraw flag.
 */
final class TabState {
	static int mouseMovePackets;
	static int pendingId = -1;
	static boolean redrawSidebar;
}
