/**
 * Static holder of one shared int, mode, which starts at zero.
 */
final class LaunchOptions {
	static int mode;
}
