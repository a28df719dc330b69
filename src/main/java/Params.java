/**
 * Parameter table of the config lookups, and the in-game frame.
 */
final class Params {
	// Integer-array entries by key.
	static NodeRing table = new NodeRing(64);

	/**
	 * Draws one in-game frame (state 30) into the screen buffer and shows it: the 3D view at 4, 4
	 * with the interface over it, the minimap at 550, 4, the side panel and the chat area, or the
	 * full-screen interface instead of all of them.
	 */
	static final void renderGame(byte check) {
		try {
			Mob.lastBuffer.refresh(true);
			Renderer.startFrame();
			RasterCanvas.clearPixels();
			if (Screens.fullScreenInterfaceId != -1) {
				ClientState.drawInterface(3, true, 503, Screens.fullScreenInterfaceId, 0, 0, 0, 765);
				if (ScreenState.fullScreenOverlayId != -1)
					ClientState.drawInterface(3, true, 503, ScreenState.fullScreenOverlayId, 0, 0, 0, 765);
			} else {
				// The menu entries under the mouse, for the click of the next tick.
				SceneLoader.sortEntries((byte) -113);
				SceneRenderer.draw((byte) -36);
				// The multiway icon of the marked areas, at the game view's bottom right (the files
				// name no place for it).
				if (WorldState.areaFlag == 1 && WorldState.multiwayIcon != null && WorldState.multiwayIcon.length > 0)
					WorldState.multiwayIcon[0].draw(512 - WorldState.multiwayIcon[0].width, 334 - WorldState.multiwayIcon[0].height);
				if (MainView.mainInterfaceId != -1)
					ClientState.drawInterface(0, true, 338, MainView.mainInterfaceId, 0, 4, 4, 516);
				else if (InterfaceComponent.walkableInterfaceId != -1)
					ClientState.drawInterface(0, true, 338, InterfaceComponent.walkableInterfaceId, 0, 4, 4, 516);
				drawMinimap();
				if (Mouse.sidebarInterfaceId != -1)
					ClientState.drawInterface(1, true, 466, Mouse.sidebarInterfaceId, 0, 205, 553, 743);
				else if (MenuBox.sidebarInterfaces[Node.selectedTab] != -1)
					ClientState.drawInterface(1, true, 466, MenuBox.sidebarInterfaces[Node.selectedTab], 0, 205, 553, 743);
				drawTabs();
				if (HuffmanCodec.chatInterface != -1)
					ClientState.drawInterface(2, true, 453, HuffmanCodec.chatInterface, 0, 357, 17, 496);
				else if (LoadScreen.selectionState != -1)
					ClientState.drawInterface(2, true, 453, LoadScreen.selectionState, 0, 357, 17, 496);
				Npc.drawActionMenu(0);
				ChatInput.draw(0);
				MenuBox.drawHoverText(0);
				DebugView.draw(0);
			}
			MenuBox.draw(0);
			ScreenBuffer.presentScreen();
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "Params.renderGame(" + check + ')');
		}
	}

	// The tabs' left edges where ItemType.applyFlags takes their clicks: tabs 0-6 on y 168..205,
	// tabs 7-13 on y 466..503; each tab reaches to the next one's edge (the last ones to 757, 758).
	private static final int[] TAB_LEFT = { 539, 569, 598, 626, 667, 694, 722, 757, 540, 573, 599, 628, 670, 696, 725, 758 };

	/**
	 * Draws the side panel's tab bar: each tab that has an interface gets its icon (a frame of
	 * Sprites.sideIcons) centred in its box, the selected one on a flat marker (the files name no
	 * art for it).
	 */
	static final void drawTabs() {
		try {
			for (int tab = 0; tab < 14; tab++) {
				if (MenuBox.sidebarInterfaces[tab] == -1)
					continue;
				int edge = tab < 7 ? tab : tab + 1;
				int x = TAB_LEFT[edge];
				int width = TAB_LEFT[edge + 1] - x;
				int y = tab < 7 ? 168 : 466;
				if (tab == Node.selectedTab)
					RasterCanvas.fillRect(x, y, width, 37, 0x6b2a1e);
				RasterCanvas.drawRect(x, y, width, 37, 0x4d4233);
				Sprite icon = Sprites.sideIcons != null && tab < Sprites.sideIcons.length ? Sprites.sideIcons[tab] : null;
				if (icon != null)
					icon.draw(x + (width - icon.width) / 2, y + (37 - icon.height) / 2);
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "Params.drawTabs()");
		}
	}

	// The plane the minimap image was last built for, and the map load it belongs to.
	private static int minimapPlane = -1;
	private static int minimapLoads = -1;
	private static Sprite minimapArea;

	/**
	 * Draws the minimap into its 172 x 156 area at 550, 4: the map image (4 pixels per tile, built
	 * again when the plane or the map changes) turned with the camera and zoomed, the local
	 * player's dot at the centre, the icons, the walk's flag and the compass needle.
	 */
	private static void drawMinimap() {
		if (Minimap.image == null)
			Minimap.image = new Sprite(512, 512);
		if (minimapArea == null)
			minimapArea = new Sprite(172, 156);
		if (minimapPlane != LoadScreen.currentPlane || minimapLoads != NpcType.drawCount) {
			int[] clip = new int[4];
			RasterCanvas.getClip(clip);
			int[] pixels = RasterCanvas.pixels;
			int width = RasterCanvas.width;
			int height = RasterCanvas.height;
			NodeRing.renderMinimap(LoadScreen.currentPlane, -128);
			RasterCanvas.setTarget(pixels, width, height);
			RasterCanvas.setClip(clip);
			minimapPlane = LoadScreen.currentPlane;
			minimapLoads = NpcType.drawCount;
		}
		int[] pixels = RasterCanvas.pixels;
		int width = RasterCanvas.width;
		int height = RasterCanvas.height;
		int[] clip = new int[4];
		RasterCanvas.getClip(clip);
		java.util.Arrays.fill(minimapArea.pixels, 0);
		minimapArea.setAsTarget();
		int angle = PlayerList.cameraYaw + MinimapState.angleOffset & 0x7ff;
		int playerX = 48 + (Text.localPlayer.fineX >> 5);
		int playerY = 464 - (Text.localPlayer.fineY >> 5);
		Minimap.image.drawRotated(25, 5, 146, 151, playerX, playerY, angle * Math.PI / 1024.0, Minimap.zoom + 256);
		for (int i = 0; i < MinimapIcons.count; i++) {
			if (IconSprites.sprites[i] != null)
				HuffmanCodec.drawMinimapMarker(SceneTables.iconX[i] * 4 + 2 - Text.localPlayer.fineX / 32,
						MinimapTables.iconY[i] * 4 + 2 - Text.localPlayer.fineY / 32, true, IconSprites.sprites[i]);
		}
		// The flag at the end of the last walk, until the local player stands on it.
		if (Text.localPlayer.fineX >> 7 == WalkRequest.flagX && Text.localPlayer.fineY >> 7 == WalkRequest.flagY)
			WalkRequest.flagX = -1;
		if (WalkRequest.flagX != -1)
			WorldOverlayRenderer.drawMinimapMarker(-621557776, WalkRequest.flagX * 4 + 2 - Text.localPlayer.fineX / 32,
					WalkRequest.flagY * 4 + 2 - Text.localPlayer.fineY / 32, MiscAssets.mapFlag);
		// The NPCs (yellow) and the other players (white) in view, then the local player.
		for (int i = 0; i < client.npcCount; i++) {
			Npc npc = NpcList.npcs[Region.npcIndices[i]];
			if (npc != null && npc.isVisible((byte) -45))
				drawDot(npc.fineX / 32 - Text.localPlayer.fineX / 32, npc.fineY / 32 - Text.localPlayer.fineY / 32, angle, 0xffff00);
		}
		for (int i = 0; i < PlayerList.count; i++) {
			Player player = EnumType.entities[PlayerTable.colorTable[i]];
			if (player != null)
				drawDot(player.fineX / 32 - Text.localPlayer.fineX / 32, player.fineY / 32 - Text.localPlayer.fineY / 32, angle, 0xffffff);
		}
		RasterCanvas.fillRect(97, 78, 3, 3, 0xffffff);
		int needleX = 25 + 8 * TrigTables.sinTable[angle] / 65536;
		int needleY = 20 - 8 * TrigTables.cosTable[angle] / 65536;
		for (int step = 0; step <= 8; step++)
			RasterCanvas.fillRect(25 + (needleX - 25) * step / 8, 20 + (needleY - 20) * step / 8, 1, 1, 0xff0000);
		RasterCanvas.setTarget(pixels, width, height);
		RasterCanvas.setClip(clip);
		minimapArea.draw(550, 4);
	}

	// A 2 x 2 dot on the minimap at (dx, dy) map pixels from the local player, turned and zoomed
	// as the map is; none past the map's edge.
	private static void drawDot(int dx, int dy, int angle, int rgb) {
		if (dx * dx + dy * dy > 6400)
			return;
		int sin = 256 * TrigTables.sinTable[angle] / (256 + Minimap.zoom);
		int cos = 256 * TrigTables.cosTable[angle] / (256 + Minimap.zoom);
		int x = dx * cos + dy * sin >> 16;
		int y = dy * cos - dx * sin >> 16;
		RasterCanvas.fillRect(97 + x, 78 - y, 2, 2, rgb);
	}

	public static void unload(int check) {
		table = null;
	}
}
