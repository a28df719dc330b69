/**
 * The menu entries of the game view under the mouse: the NPCs, locs and ground items whose models
 * the last frame drew there (ProjectedModel's hit test) and Walk here to the tile under the mouse,
 * which is added first so that every other option sorts above it. Players have no option texts in
 * this program, so they get no entries.
 */
final class SceneMenu {
	// The menu actions of loc options 0 to 4 (FrameSet.processCommand).
	private static final int[] LOC_ACTIONS = { 32, 14, 47, 39, 1006 };
	// The menu actions of ground item options 0 to 4, in the order processCommand has them.
	private static final int[] GROUND_ACTIONS = { 10, 11, 16, 58, 20 };
	private static Text locColor = ItemType.createText((byte) -66, "<col=00ffff>");

	static void build(int check) {
		try {
			int tile = SceneRenderer.hoverTile;
			if (tile != -1)
				SceneLoader.addEntry(Npc.emptyText, false, 60, ClientStatics.hoverLabel, tile >> 8, tile & 0xff, 0);
			int last = -1;
			for (int hit = 0; hit < ProjectedModel.hoveredCount; hit++) {
				int uid = ProjectedModel.hoveredUids[hit];
				if (uid == last)
					continue;
				last = uid;
				// NPCs are drawn with uid 1 << 29 | index << 14 (FrameAnimation.drawEntities).
				if ((uid >> 29 & 3) == 1) {
					int index = uid >> 14 & 0x7fff;
					Npc npc = NpcList.npcs[index];
					if (npc != null && npc.definition != null)
						SceneRenderer.addLocation(index, npc.fineX >> 7, npc.definition, (byte) -111, npc.fineY >> 7);
				}
				// Locs: 1 << 30 | id << 14 | y << 7 | x, negative when they can't be clicked
				// (NodeRing.placeObject).
				if (uid > 0 && (uid >> 29 & 3) == 2)
					addLoc(uid);
				// Ground items: 3 << 29 | y << 7 | x (SequenceType.pickTopObject).
				if ((uid >> 29 & 3) == 3)
					addGroundItems(uid & 0x7f, uid >> 7 & 0x7f);
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "SceneMenu.build(" + check + ')');
		}
	}

	/**
	 * The entries of one loc: Use on it while an item is selected, else its options and Examine.
	 */
	private static void addLoc(int uid) {
		int x = uid & 0x7f;
		int y = uid >> 7 & 0x7f;
		ObjectType loc = ObjectTypeCache.get(31, uid >> 14 & 0x7fff);
		if (loc.transforms != null)
			loc = loc.getTransformed(-1);
		if (loc == null)
			return;
		if (SceneObjectLoader.selectionMode == 1) {
			SceneLoader.addEntry(Flags.concat(-84, new Text[] { MenuText.useLabel, GameTicker.colorTagText, loc.name }), false, 6,
					OptionText.label, x, y, uid);
			return;
		}
		if (SelectionState.targetMode)
			return;
		Text name = Flags.concat(-84, new Text[] { locColor, loc.name });
		for (int option = 4; option >= 0; option--) {
			if (loc.actions[option] != null)
				SceneLoader.addEntry(name, false, LOC_ACTIONS[option], loc.actions[option], x, y, uid);
		}
		SceneLoader.addEntry(name, false, 1001, MapData.examineOption, x, y, uid);
	}

	/**
	 * The entries of each item on a tile: Use on it while an item is selected, else its ground
	 * options and Examine.
	 */
	private static void addGroundItems(int x, int y) {
		NodeList pile = Widget.groundTiles[LoadScreen.currentPlane][x][y];
		if (pile == null)
			return;
		for (Location item = (Location) pile.first((byte) -79); item != null; item = (Location) pile.next(-98)) {
			ItemType definition = Npc.getObjectDef(item.locationId, (byte) 126);
			if (SceneObjectLoader.selectionMode == 1) {
				SceneLoader.addEntry(Flags.concat(-84, new Text[] { MenuText.useLabel, ArrowText.arrow, definition.name }),
						false, 17, OptionText.label, x, y, item.locationId);
				continue;
			}
			if (SelectionState.targetMode)
				continue;
			Text name = Flags.concat(-84, new Text[] { NodeRing.colTag, definition.name });
			for (int option = 4; option >= 0; option--) {
				if (definition.groundOptions[option] != null)
					SceneLoader.addEntry(name, false, GROUND_ACTIONS[option], definition.groundOptions[option], x, y, item.locationId);
			}
			SceneLoader.addEntry(name, false, 1003, ExamineText.label, x, y, item.locationId);
		}
	}
}
