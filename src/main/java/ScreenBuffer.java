final class ScreenBuffer {
	/**
	 * Draws the game view's buffer (Mob.sceneBuffer, which drawTextPanel draws into) to the canvas
	 * at the view's corner (4, 4); when the canvas can't be drawn on, asks for a repaint instead.
	 */
	static void present(byte check) {
		show(Mob.sceneBuffer, 4, 4, check);
	}

	/**
	 * Draws the whole-canvas buffer (Mob.lastBuffer) to the canvas at 0, 0, in the same way.
	 */
	static void presentScreen() {
		show(Mob.lastBuffer, 0, 0, -16961);
	}

	private static void show(LoadScreen buffer, int x, int y, int check) {
		try {
			try {
				java.awt.Graphics graphics = CanvasHolder.canvas.getGraphics();
				buffer.drawGraphics(x, y, check, graphics);
				graphics.dispose();
			} catch (Exception e) {
				CanvasHolder.canvas.repaint();
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ScreenBuffer.show(" + x + ',' + y + ',' + check + ')');
		}
	}
}
