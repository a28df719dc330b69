/**
 * Holds an AWT canvas and two ints, pendingOverlay starting at -1; unload nulls the canvas.
 */
final class CanvasHolder {
	static java.awt.Canvas canvas;
	static int pendingOverlay = -1;
	static int maxRemainingFiles;

	static final void unload(int check) {
		try {
			canvas = null;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "CanvasHolder.unload(" + check + ')');
		}
	}
}
