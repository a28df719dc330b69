/**
 * Holds one static flag, overlayOnly, which stays false until code sets it.
 */
final class ScreenMode {
	static boolean overlayOnly;
}
