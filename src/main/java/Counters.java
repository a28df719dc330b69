/**
 * Holds a static counter and a five-slot tick counter array.
 */
final class Counters {

	static int action6Count;
	static int[] tickCounters = new int[5];
}
