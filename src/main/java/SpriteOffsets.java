/**
 * Holds a shared static int array offsetsX, null until one is assigned.
 */
final class SpriteOffsets {
	static int[] offsetsX;
}
