final class ScreenBuffer {
	/**
	 * Draws the game view's buffer (Mob.sceneBuffer, which drawTextPanel draws into) to the canvas
	 * at the view's corner (4, 4); when the canvas can't be drawn on, asks for a repaint instead.
	 */
	static void present(byte check) {
		try {
			try {
				java.awt.Graphics graphics = CanvasHolder.canvas.getGraphics();
				Mob.sceneBuffer.drawGraphics(4, 4, check, graphics);
				graphics.dispose();
			} catch (Exception e) {
				CanvasHolder.canvas.repaint();
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ScreenBuffer.present(" + check + ')');
		}
	}
}
