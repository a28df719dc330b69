/**
 * Holds one static int array, shared through the class and null until assigned.
 */
final class DisplayBuffers {

	static int[] pixels;
}
