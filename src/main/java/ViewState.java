/**
 * Holds a static zoom int; reset calls clearPending on NpcTypes.definitions and rewraps any
 * RuntimeException with its argument.
 */
final class ViewState {
	static int zoom;

	/**
	 * Forgets the decoded NPC definitions.
	 */
	static final void reset(boolean dummy) {
		try {
			NpcTypes.definitions.clearPending((byte) 107);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ViewState.reset(" + dummy + ')');
		}
	}
}
