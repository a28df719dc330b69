/**
 * Looks up an interface component's option text, giving null unless it is enabled and non-empty.
 */
final class ComponentActions {

	static int counter;

	static final Text getAction(InterfaceComponent component, int index, byte check) {
		try {
			// Bits 1 to 10 of the settings enable options 0 to 9.
			if (component.actions == null || index >= component.actions.length)
				return null;
			// Example: index 2 tests bit 3 of the flags; a clear bit means the option is off.
			if ((WidgetFlags.getFlags(component, check) >> index + 1 & 1) == 0)
				return null;
			Text action = component.actions[index];
			return action != null && action.length((byte) -74) > 0 ? action : null;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ComponentActions.getAction(" + "{...}" + ',' + index + ',' + check + ')');
		}
	}
}
