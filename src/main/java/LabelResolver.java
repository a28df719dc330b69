final class LabelResolver {
	static int resolve(MenuEntry component, int check) {
		return WidgetFlags.getFlags(component, check);
	}
}
