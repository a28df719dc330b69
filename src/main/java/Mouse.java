/**
 * Static click button, pending redraw value and sidebar interface id, the last starting at -1.
 */
final class Mouse {
	static int clickButton;
	static int pendingRedraw;
	static int sidebarInterfaceId = -1;
}
