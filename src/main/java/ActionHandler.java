final class ActionHandler {
	static int spareIndex;

	/**
	 * Runs the client-side command of a component with a content type; true means the click was
	 * handled and no menu entry is added for it.
	 */
	static final boolean queueAction(MenuEntry component, int check) {
		throw new UnsupportedOperationException("pending: interfaces");
	}
}
