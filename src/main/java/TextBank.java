final class TextBank {
	// Per-method call counters; LocationEntity.resetSession zeroes them.
	static int counter109;
	static int counter443;
	static int counter654;
	static int counter873;
	// Label texts copied from one field to another by LocationEntity.initLabels.
	static Hash text15;
	static Hash text23;
	static Hash text58;
	static Hash text72;
	static Hash text80;
	static Hash text83;
	static Hash text104;
	static Hash text109;
	static Hash text114;
	static Hash text126;
	static Hash text136;
	static Hash text155;
	static Hash text161;
	static Hash text165;
	static Hash text178;
	static Hash text184;
	static Hash text189;
	static Hash text196;
	static Hash text201;
	static Hash text203;
	static Hash text211;
	static Hash text229;
	static Hash text232;
	static Hash text243;
	static Hash text262;
	static Hash text277;
	static Hash text284;
	static Hash text287;
	static Hash text309;
	static Hash text310;
	static Hash text312;
	static Hash text335;
	static Hash text338;
	static Hash text339;
	static Hash text359;
	static Hash text382;
	static Hash text400;
	static Hash text409;
	static Hash text410;

	/** The interface open in the chat box; -1 for none. */
	static int chatInterface = -1;
	static Hash footer14 = ModelData.createText((byte) -66, "The server refused the login.");
	static Hash footerMinus3 = GameInterface.emptyText;

	/**
	 * Shows a message in a box in the middle of the 3D view (white on black, framed in white when
	 * framed) and puts the frame on the screen at once.
	 */
	static final void drawMessage(Hash message, boolean showProgress, boolean framed, Font font) {
		try {
			if (message == null)
				return;
			Mob.lastBuffer.refresh(false);
			int width = font.textWidth(message) + 12;
			int x = 260 - width / 2;
			int y = 160;
			RasterCanvas.fillRect(x, y, width, 22, 0);
			if (framed)
				RasterCanvas.drawRect(x, y, width, 22, 0xffffff);
			font.drawCentered(message, 260, y + 15, 0xffffff, -1);
			java.awt.Graphics graphics = CanvasHolder.canvas.getGraphics();
			Mob.lastBuffer.drawGraphics(0, 0, -16961, graphics);
			graphics.dispose();
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "TextBank.drawMessage(" + showProgress + ',' + framed + ')');
		}
	}
}
