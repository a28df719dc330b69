final class ListenerCleanup {

	/**
	 * Removes the keyboard and focus listener (KeyboardHook) from the component.
	 */
	static void detach(java.awt.Component component, boolean check) {
		try {
			KeyboardHook.detach(component);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ListenerCleanup.detach(" + (component != null ? "{...}" : "null") + ',' + check + ')');
		}
	}
}
