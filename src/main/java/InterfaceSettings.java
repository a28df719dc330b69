/**
 * Hands the component's settings lookup straight to WidgetFlags.getFlags, unchanged.
 */
final class InterfaceSettings {
	static int forInterface(InterfaceComponent component, int check) {
		return WidgetFlags.getFlags(component, check);
	}
}
