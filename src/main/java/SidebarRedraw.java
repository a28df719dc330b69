/**
 * Holds one static flag, dirty, which is false until something sets it.
 */
final class SidebarRedraw {
	static boolean dirty;
}
