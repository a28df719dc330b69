/**
 * One static table of 1000 ints, iconY, all zero at start.
 */
final class MinimapTables {
	static int[] iconY = new int[1000];
}
