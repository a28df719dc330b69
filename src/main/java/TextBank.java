final class TextBank {
	// Per-method call counters; NpcType.resetSession zeroes them.
	static int counter109;
	static int counter443;
	static int counter654;
	static int counter873;
	// Label texts copied from one field to another by NpcType.initLabels.
	static Text text15;
	static Text text23;
	static Text text58;
	static Text text72;
	static Text text80;
	static Text text83;
	static Text text104;
	static Text text109;
	static Text text114;
	static Text text126;
	static Text text136;
	static Text text155;
	static Text text161;
	static Text text165;
	static Text text178;
	static Text text184;
	static Text text189;
	static Text text196;
	static Text text201;
	static Text text203;
	static Text text211;
	static Text text229;
	static Text text232;
	static Text text243;
	static Text text262;
	static Text text277;
	static Text text284;
	static Text text287;
	static Text text309;
	static Text text310;
	static Text text312;
	static Text text335;
	static Text text338;
	static Text text339;
	static Text text359;
	static Text text382;
	static Text text400;
	static Text text409;
	static Text text410;

	/** The interface open in the chat box; -1 for none. */
	static int chatInterface = -1;
	static Text footer14 = ItemType.createText((byte) -66, "The server refused the login.");
	static Text footerMinus3 = Npc.emptyText;

	/**
	 * Shows a message in a box in the middle of the 3D view (white on black, framed in white when
	 * framed) and puts the frame on the screen at once.
	 */
	static final void drawMessage(Text message, boolean showProgress, boolean framed, Font font) {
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
