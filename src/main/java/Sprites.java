final class Sprites {
	static int counter47;
	static int counter168;
	static int counter554;
	static int counter641;
	static int counter686;
	static int counter689;
	static int counter846;
	static int counter853;
	static int counter893;
	static Text text76;
	static Text text146;
	static Text text297;
	static Text text384;
	static Text text397;
	static Text text428;
	static Sprite[] mapFunctions;
	static Sprite[] markers;
	static boolean redrawNeeded;
	static Sprite[] scrollArrows;
	// The side panel's tab icons, one frame a tab (ScriptRunner.sideIconsText).
	static Sprite[] sideIcons;
	// The texts of the chat box's 100 message lines, which a new session clears.
	static Text[] messageTexts = NodeQueue.entryTexts;

	/**
	 * Draws frame of the marker sprites with its corner at x, y; a frame not loaded draws nothing.
	 */
	final void drawSprite(int frame, int x, int y) {
		if (markers != null && frame >= 0 && frame < markers.length && markers[frame] != null)
			markers[frame].draw(x, y);
	}
}
