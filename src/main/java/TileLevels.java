final class TileLevels {
	/**
	 * The plane a tile of the given plane is drawn on: plane 0 for a tile with settings bit 0x8
	 * (drawn under everything), one lower under a bridge (bit 0x2 of the plane 1 tile), else its
	 * own.
	 */
	static final int getRenderLevel(int x, int dummy, int plane, int y) {
		try {
			if ((MapData.tileFlags[plane][x][y] & 0x8) != 0)
				return 0;
			if (plane > 0 && (MapData.tileFlags[1][x][y] & 0x2) != 0)
				return plane - 1;
			return plane;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "TileLevels.getRenderLevel(" + x + ',' + dummy + ',' + plane + ',' + y + ')');
		}
	}
}
