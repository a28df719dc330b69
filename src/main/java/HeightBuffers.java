/**
 * Holds one shared static int array, current, which starts as null.
 */
final class HeightBuffers {
	static int[] current;
}
