final class Widget {
	// Per-method call counters; NpcType.resetSession zeroes them.
	static int counter56;
	static int counter68;
	static int counter186;
	static int counter205;
	static int counter288;
	static int counter378;
	static int counter416;
	static int counter442;
	static int counter620;
	static int counter623;
	static int counter720;
	static int counter784;
	static int counter920;
	static int counter927;
	// Label texts copied from one field to another by NpcType.initLabels.
	static Text text84;
	static Text text181;
	static Text text213;
	static Text text318;

	static int layoutMode;
	/** The ground items on each tile, per plane, x and y. */
	static NodeList[][][] groundTiles = new NodeList[4][104][104];
	static Text noticeLine = ItemType.createText((byte) -66, "visit the game's home page");
	static InterfaceComponent pendingRoot;

	public static void unload(boolean dummy) {
		try {
			groundTiles = null;
			MenuArgs.firstArgs = null;
			noticeLine = null;
			pendingRoot = null;
			text84 = null;
			text181 = null;
			text213 = null;
			text318 = null;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "Widget.unload(" + dummy + ')');
		}
	}
}
