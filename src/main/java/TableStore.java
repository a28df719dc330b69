final class TableStore {
	static Object cachedTable;
	static int[] indexTable;
}
