/**
 * Holds a pending id that starts at -1 and a redraw flag that starts false.
 */
final class SidebarState {
	static int pendingId = -1;
	static boolean redrawNeeded;
}
