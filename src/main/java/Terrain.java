/**
 * Heights and settings of the tiles of the loaded map area, 4 planes of 104 x 104 tiles.
 * Heights are kept per tile corner, so each side has one more entry.
 */
final class Terrain {

	/**
	 * The ground height at a fine position (128 units per tile), interpolated between the heights
	 * of the four corners of its tile. A tile with settings bit 0x2 on plane 1 (a bridge) takes
	 * its heights from the plane above, as LruCache.applyTileAction does for the tile it places.
	 * Outside the map area the height is 0.
	 */
	static final int getHeight(int plane, int x, int y, byte dummy) {
		try {
			int tileX = x >> 7;
			int tileY = y >> 7;
			if (tileX < 0 || tileY < 0 || tileX > 103 || tileY > 103)
				return 0;
			int level = plane;
			if (level < 3 && (MapData.tileFlags[1][tileX][tileY] & 0x2) == 2)
				level++;
			int fineX = x & 0x7f;
			int fineY = y & 0x7f;
			int south = MapData.tileHeights[level][tileX][tileY] * (128 - fineX)
					+ MapData.tileHeights[level][tileX + 1][tileY] * fineX >> 7;
			int north = MapData.tileHeights[level][tileX][tileY + 1] * (128 - fineX)
					+ MapData.tileHeights[level][tileX + 1][tileY + 1] * fineX >> 7;
			return south * (128 - fineY) + north * fineY >> 7;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "Terrain.getHeight(" + plane + ',' + x + ',' + y + ',' + dummy + ')');
		}
	}
}
