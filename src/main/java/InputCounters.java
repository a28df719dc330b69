/**
 * Holds one static int count, which stays zero until something updates it.
 */
final class InputCounters {
	static int submitCount;
}
