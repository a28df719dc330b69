final class WidgetDrag {
	// Per-method call counters; NpcType.resetSession zeroes them.
	static int counter58;
	static int counter355;
	static int counter484;
	static int counter552;
	static int counter663;
	static int counter678;
	// Label texts copied from one field to another by NpcType.initLabels.
	static Text text41;
	static Text text385;
	static Text text390;

	/** The component being dragged, or null. */
	static InterfaceComponent current;

	/**
	 * Makes a block of the loaded area that no terrain file covers flat and bare: height 0 on
	 * plane 0, each plane above 240 higher, no settings.
	 */
	static final void clearTerrain(int y, int dummy, int x, int width, int height) {
		try {
			for (int tileY = y; tileY < y + height; tileY++) {
				for (int tileX = x; tileX < x + width; tileX++) {
					if (tileX < 0 || tileY < 0 || tileX >= 104 || tileY >= 104)
						continue;
					MapData.tileFlags[0][tileX][tileY] = 0;
					MapData.tileHeights[0][tileX][tileY] = 0;
					for (int plane = 1; plane < 4; plane++) {
						MapData.tileFlags[plane][tileX][tileY] = 0;
						MapData.tileHeights[plane][tileX][tileY] = MapData.tileHeights[plane - 1][tileX][tileY] - 240;
					}
				}
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "WidgetDrag.clearTerrain(" + y + ',' + dummy + ',' + x + ',' + width + ',' + height + ')');
		}
	}
}
