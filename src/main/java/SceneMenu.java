/**
 * The menu entries of the game view under the mouse: the NPCs whose models the last frame drew
 * there (ProjectedModel's hit test) and Walk here to the tile under the mouse, which is added
 * first so that every other option sorts above it.
 */
final class SceneMenu {
	static void build(int check) {
		try {
			int tile = SceneRenderer.hoverTile;
			if (tile != -1)
				SceneLoader.addEntry(GameInterface.emptyText, false, 60, ClientStatics.hoverLabel, tile >> 8, tile & 0xff, 0);
			int last = -1;
			for (int hit = 0; hit < ProjectedModel.hoveredCount; hit++) {
				int uid = ProjectedModel.hoveredUids[hit];
				if (uid == last)
					continue;
				last = uid;
				// NPCs are drawn with uid 1 << 29 | index << 14 (FrameAnimation.drawEntities).
				if ((uid >> 29 & 3) != 1)
					continue;
				int index = uid >> 14 & 0x7fff;
				GameInterface npc = NpcList.npcs[index];
				if (npc != null && npc.definition != null)
					SceneRenderer.addLocation(index, npc.fineX >> 7, npc.definition, (byte) -111, npc.fineY >> 7);
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "SceneMenu.build(" + check + ')');
		}
	}
}
