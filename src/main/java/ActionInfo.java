/**
 * A change of one map object that the server asked for, a node in GameSessionState.tileMarkers
 * (which the region shift moves along, FrameSet): on a tile of a plane and a layer (kind: 0
 * wall, 1 wall decoration, 2 object, 3 ground decoration), the object that the map had there
 * (typeIndex, -1 none, with its rotation in shade and its shape in weight, as
 * FloorUnderlay.applyTargetInfo reads them) and the one that replaces it (SceneHelper). Its
 * statics hold menu-action and screen state.
 */
final class ActionInfo extends Node {
	static int[] offsetsY;
	static boolean dirty;
	static int targetIndex;
	static int friendListState;
	static LruCache cache;
	int kind;
	int tileX;
	int tileY;
	int plane;
	int shade;
	int weight;
	int typeIndex;
	// The object that replaces the map's (-1 none), its rotation and shape; the ticks until it does
	// (-1 done) and until the map's own comes back (0 never).
	int id;
	int rotation;
	int shapeType;
	int startCycles;
	int endCycles;

	/**
	 * Resets the title screen's own state before the title screen is shown again.
	 */
	static final void reset(int check) {
		try {
			LoginDialog.state = 0;
			GameShell.worldSelectOpen = false;
			PacketBuffer.hoveredWorld = -1;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ActionInfo.reset(" + check + ')');
		}
	}

	/**
	 * Draws the world list over the title screen: the sort arrows of the four columns (world,
	 * players, location, type; ascending then descending) at y 4..18, the close area from x 708,
	 * and the worlds in columns of 20 rows, 15 px each, from y 40. The world under the mouse is
	 * kept in PacketBuffer.hoveredWorld for VoiceList.handleClick.
	 */
	static final void drawLoadingScreen(byte check, Font largeScreen, Font smallScreen) {
		try {
			RasterCanvas.fillRect(0, 0, 765, 503, 0);
			Text[] headers = { PatchLoader.worldLabel, EnumType.emptyString, EnumType.locationLabel, ClientState.typeLabel };
			for (int column = 0; column < 4; column++) {
				int x = 280 + 110 * column;
				RasterCanvas.fillRect(x, 4, 14, 14, 0x8C1111);
				RasterCanvas.fillRect(x + 15, 4, 14, 14, 0x118C11);
				smallScreen.drawString(headers[column], x + 32, 16, 16777215, 0);
			}
			RasterCanvas.drawRect(708, 4, 50, 14, 16777215);
			smallScreen.drawCentered(ClientState.closeLabel, 733, 16, 16777215, 0);
			PacketBuffer.hoveredWorld = -1;
			World[] worlds = Voice.worldList;
			for (int i = 0; worlds != null && i < worlds.length; i++) {
				int x = 10 + 140 * (i / 20);
				int y = 40 + 15 * (i % 20);
				boolean hovered = SceneObjectLoader.mouseX >= x && SceneObjectLoader.mouseX < x + 130 && EnumType.mouseY >= y
						&& EnumType.mouseY < y + 15;
				if (hovered)
					PacketBuffer.hoveredWorld = i;
				int color = worlds[i].type == WorldSettings.currentType ? 16777215 : 0xA0A0A0;
				RasterCanvas.fillRect(x, y, 130, 14, hovered ? 0x6A5A4A : 0x3A2A1A);
				smallScreen.drawString(Flags.concat(-85, new Text[] { PatchLoader.worldLabel, BitMath.spacer,
						IsaacRandom.toText(worlds[i].id, -53) }), x + 4, y + 11, color, 0);
			}
			ScreenBuffer.presentScreen();
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ActionInfo.drawLoadingScreen(" + check + ',' + (largeScreen != null ? "{...}" : "null") + ',' + (smallScreen != null ? "{...}" : "null") + ')');
		}
	}
}
