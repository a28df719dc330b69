final class ItemSelection {
	static int selectedWidgetId = -1;
}
