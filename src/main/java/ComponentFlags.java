final class ComponentFlags {
	static int get(MenuEntry component, int check) {
		return WidgetFlags.getFlags(component, check);
	}
}
