/**
 * A tile marker: a node in GameSessionState.tileMarkers that shades one tile of the map. Its
 * statics hold menu-action and screen state.
 */
final class ActionInfo extends AbstractSound {
	static int[] offsetsY;
	static boolean dirty;
	static int screenMode;
	static int targetIndex;
	static int friendListState;
	static InputHandler cache;
	int kind;
	int tileX;
	int tileY;
	int plane;
	int shade;
	int weight;
	int typeIndex;

	/**
	 * Resets the title screen's own state before the title screen is shown again.
	 */
	static final void reset(int check) {
		throw new UnsupportedOperationException("pending: title");
	}

	static final void drawLoadingScreen(byte check, Result largeScreen, Result smallScreen) {
		throw new UnsupportedOperationException("pending: title");
	}
}
