final class InventoryHover {
	static int widgetId = -1;
}
