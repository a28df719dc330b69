/**
 * Holds a shared static int array of widths, null until one is assigned.
 */
final class SpriteSizes {
	static int[] widths;
}
