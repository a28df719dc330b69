/**
 * Holds a flag and a Text; unload nulls the Text, leaving the flag unchanged.
 */
final class CanvasState {
	static boolean canvasReplaced;
	static Text loadingMessage;

	static final void unload(boolean flag) {
		try {
			loadingMessage = null;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "CanvasState.unload(" + flag + ')');
		}
	}
}
