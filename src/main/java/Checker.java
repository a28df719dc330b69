final class Checker {
	/**
	 * Whether a component may be used on something, by its settings.
	 */
	static final boolean isUsable(int check, InterfaceComponent component) {
		return ClientScript.settingsMask(WidgetFlags.getFlags(component, check), (byte) 32) != 0;
	}
}
