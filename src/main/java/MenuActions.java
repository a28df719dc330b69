/**
 * Each menu row's action code, 500 rows; MenuHelper.hasOption tests codes of 1000 or more.
 */
final class MenuActions {
	static int[] codes = new int[500];
}
