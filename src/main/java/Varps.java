final class Varps {
	// Per-method call counters; NpcType.resetSession zeroes them.
	static int counter60;
	static int counter67;
	static int counter194;
	static int counter203;
	static int counter591;
	static int counter649;
	static int counter684;
	static int counter831;
	static int counter885;
	static int counter936;
	// Label texts copied from one field to another by NpcType.initLabels.
	static Text text44;
	// The option text that NPC definitions give for no option (NpcType.decode, through
	// TextConstants.text233), as item definitions do (ItemType).
	static Text text111 = Mob.hiddenText;
	static Text text148;
	static Text text154;
	static Text text190;
	static Text text305;
	static Text text337;
	static Text text414;

	/** The value of each player variable (varp), by id. */
	/** Colour of the dark edges of a scrollbar thumb. */
	static int darkColor = 0x332d25;

	/**
	 * Decodes the terrain file of a 64 x 64 region whose south-west tile is x, y of the loaded
	 * area (baseX, baseY is the area's corner in absolute tiles): 4 planes, each tile by x then y,
	 * and marks its tiles as covered by the map.
	 */
	static final void loadTerrain(int x, int dummy, int baseX, byte[] data, int baseY, int y, CollisionMap[] maps) {
		try {
			PacketBuffer buffer = new PacketBuffer(data);
			for (int plane = 0; plane < 4; plane++) {
				for (int tileX = 0; tileX < 64; tileX++) {
					for (int tileY = 0; tileY < 64; tileY++)
						VoiceList.loadRegion(baseX, baseY, buffer, x + tileX, plane, y + tileY, 0, (byte) 4);
				}
			}
			for (int plane = 0; plane < 4; plane++) {
				for (int tileX = 0; tileX < 64; tileX++) {
					for (int tileY = 0; tileY < 64; tileY++)
						maps[plane].markLoaded(x + tileX, y + tileY);
				}
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "Varps.loadTerrain(" + x + ',' + dummy + ',' + baseX + ','
					+ (data != null ? "{...}" : "null") + ',' + baseY + ',' + y + ',' + (maps != null ? "{...}" : "null") + ')');
		}
	}
}
