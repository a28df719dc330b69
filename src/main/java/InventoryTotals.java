final class InventoryTotals {
	static int total(int check, int inventory, int itemId) {
		throw new UnsupportedOperationException("pending: interfaces");
	}
}
