final class DrawUtil {

	static int selectionMode;

	/**
	 * Draws the interface buffer (a root interface id) into the rectangle of width by height at x,
	 * y of the frame, as the frame of state 35 shows it under the scene.
	 */
	static final void fillRect(int check, int x, int y, int height, int buffer, int color, int width) {
		try {
			ClientState.drawEntry(3, true, y + height, buffer, 34, y, x, x + width);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "DrawUtil.fillRect(" + check + ',' + x + ',' + y + ',' + height + ',' + buffer + ','
					+ color + ',' + width + ')');
		}
	}
}
