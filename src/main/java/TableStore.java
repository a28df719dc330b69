final class TableStore {
	static Object cachedTable;
	// The table script opcode 3102 checks an index against: the interface of each sidebar tab, -1
	// for none.
	static int[] indexTable = MenuBox.sidebarInterfaces;
}
