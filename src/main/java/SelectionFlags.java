/**
 * Holds one shared static int, selectedFlags, which starts at zero.
 */
final class SelectionFlags {
	static int selectedFlags;
}
