/**
 * Returns a component's flags field; a null component's NullPointerException is rewrapped with the
 * call's arguments.
 */
final class WidgetFlags {
	static int counter;

	static final int getFlags(InterfaceComponent component, int dummy) {
		try {
			return component.flags;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "WidgetFlags.getFlags(" + "{...}" + ',' + dummy + ')');
		}
	}
}
