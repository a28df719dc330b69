final class InventoryLookup {
	/**
	 * The item id in slot of the inventory component (packed id), -1 for an empty or missing slot.
	 */
	static int getItemId(int check, int slot, int inventory) {
		try {
			InterfaceComponent component = CacheableNode.getComponent(inventory, 0);
			if (component == null || component.itemIds == null || slot < 0 || slot >= component.itemIds.length)
				return -1;
			// The slots hold the item id + 1; 0 or less is empty.
			return component.itemIds[slot] > 0 ? component.itemIds[slot] - 1 : -1;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "InventoryLookup.getItemId(" + check + ',' + slot + ',' + inventory + ')');
		}
	}
}
