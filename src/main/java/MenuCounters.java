/**
 * Holds one static count, entityOptionCount, which starts at zero.
 */
final class MenuCounters {
	static int entityOptionCount;
}
