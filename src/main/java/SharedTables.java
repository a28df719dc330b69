final class SharedTables {
	static Object mathInstance;
	static int[] sineTable;
}
