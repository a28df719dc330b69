final class InventoryTotals {
	/**
	 * How many of the item the inventory component (packed id) holds over all its slots.
	 */
	static int total(int check, int inventory, int itemId) {
		try {
			InterfaceComponent component = CacheableNode.getComponent(inventory, 0);
			if (component == null || component.itemIds == null)
				return 0;
			int total = 0;
			for (int slot = 0; slot < component.itemIds.length; slot++) {
				// The slots hold the item id + 1.
				if (component.itemIds[slot] == itemId + 1)
					total += component.itemCounts[slot];
			}
			return total;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "InventoryTotals.total(" + check + ',' + inventory + ',' + itemId + ')');
		}
	}
}
