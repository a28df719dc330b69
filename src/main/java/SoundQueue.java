/**
 * Holds fifty shared int loop counts, all zero when the class loads.
 */
final class SoundQueue {
	static int[] loopCounts = new int[50];
}
