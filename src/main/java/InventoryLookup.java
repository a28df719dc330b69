final class InventoryLookup {
	static int getItemId(int check, int slot, int inventory) {
		throw new UnsupportedOperationException("pending: interfaces");
	}
}
