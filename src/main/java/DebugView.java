/**
 * The debug view that the typed ::showdebug turns on and ::hidedebug off (HuffmanCodec.handleKeyInput,
 * Config.modeWhere 2): the frame rate over the game view.
 */
final class DebugView {

	static boolean enabled;
	// Frames drawn since secondStart, and the count of the last whole second.
	private static int frames;
	private static int rate;
	private static long secondStart;

	/**
	 * Counts the frame and, while the view is on, draws the frames of the last second behind
	 * FrameSet.fpsLabel at the top right of the game view.
	 */
	static final void draw(int check) {
		try {
			long now = System.currentTimeMillis();
			frames++;
			if (now - secondStart >= 1000L) {
				rate = frames;
				frames = 0;
				secondStart = now;
			}
			if (!enabled)
				return;
			Font font = Fonts.bold != null ? Fonts.bold : FontCache.chatFont;
			font.drawString(Flags.concat(-84, new Text[] { FrameSet.fpsLabel, IsaacRandom.toText(rate, -99) }), 450, 19,
					0xffff00, 0);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "DebugView.draw(" + check + ')');
		}
	}
}
