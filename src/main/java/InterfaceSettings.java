final class InterfaceSettings {
	static int forInterface(MenuEntry component, int check) {
		return WidgetFlags.getFlags(component, check);
	}
}
