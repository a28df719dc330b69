/**
 * Holds one static int, flashInterface, which starts at -1 rather than zero.
 */
final class SidebarFlash {
	static int flashInterface = -1;
}
