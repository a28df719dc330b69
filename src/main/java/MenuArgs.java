/**
 * The first argument of each menu row, one slot for each of 500 rows.
 */
final class MenuArgs {
	static int[] firstArgs = new int[500];
}
