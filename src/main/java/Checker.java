final class Checker {
	/**
	 * Whether a component may be used on something, by its settings.
	 */
	static final boolean isUsable(int check, MenuEntry component) {
		return Component2.settingsMask(WidgetFlags.getFlags(component, check), (byte) 32) != 0;
	}
}
