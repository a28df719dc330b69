/**
 * Forwards to WidgetFlags.getFlags to read a component's settings flags.
 */
final class ComponentFlags {
	static int get(InterfaceComponent component, int check) {
		return WidgetFlags.getFlags(component, check);
	}
}
