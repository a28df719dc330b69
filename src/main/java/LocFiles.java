final class LocFiles {
	static int[] locFileIds;
	// Call counters zeroed by NpcType.resetSession.
	static int counter29;
	static int counter36;
	static int counter132;
	static int counter246;
	static int counter895;
	// Labels copied by NpcType.initLabels.
	static Text text206;
	static Text text223;
	static Text text253;

	/**
	 * Copies one 8 x 8 chunk of a region's terrain (plane sourcePlane, tiles sourceX, sourceY of the
	 * region) to the chunk at x, y of a plane of the loaded area, turned by rotation quarter turns;
	 * the region's other tiles are read past.
	 */
	static void loadDynamicTerrain(byte check, int sourcePlane, int x, CollisionMap[] maps, int sourceX, int plane, int y, int rotation, byte[] data, int sourceY) {
		try {
			PacketBuffer buffer = new PacketBuffer(data);
			int baseX = (WidgetFinder.chunkX - 6) * 8;
			int baseY = (RegionCenter.chunkY - 6) * 8;
			for (int tilePlane = 0; tilePlane < 4; tilePlane++) {
				for (int tileX = 0; tileX < 64; tileX++) {
					for (int tileY = 0; tileY < 64; tileY++) {
						if (tilePlane == sourcePlane && tileX >= sourceX && tileX < sourceX + 8 && tileY >= sourceY && tileY < sourceY + 8) {
							int chunkX = tileX & 7;
							int chunkY = tileY & 7;
							VoiceList.loadRegion(baseX, baseY, buffer, x + Npc.rotateOrientation(rotation, chunkX, -1, chunkY), plane,
									y + Js5Archive.rotateOrientation(rotation, chunkX, (byte) -100, chunkY), rotation, (byte) 4);
						} else
							VoiceList.loadRegion(baseX, baseY, buffer, -1, 0, -1, 0, (byte) 4);
					}
				}
			}
			for (int tileX = x; tileX < x + 8; tileX++) {
				for (int tileY = y; tileY < y + 8; tileY++)
					maps[plane].markLoaded(tileX, tileY);
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "LocFiles.loadDynamicTerrain(" + check + ',' + sourcePlane + ',' + x + ',' + (maps != null ? "{...}" : "null")
					+ ',' + sourceX + ',' + plane + ',' + y + ',' + rotation + ',' + (data != null ? "{...}" : "null") + ',' + sourceY + ')');
		}
	}
}
