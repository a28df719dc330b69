/**
 * Holds a shared static int palette array, null until one is assigned.
 */
final class SpritePalette {
	static int[] palette;
}
