final class Varps {
	// Per-method call counters; LocationEntity.resetSession zeroes them.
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
	// Label texts copied from one field to another by LocationEntity.initLabels.
	static Hash text44;
	static Hash text111;
	static Hash text148;
	static Hash text154;
	static Hash text190;
	static Hash text305;
	static Hash text337;
	static Hash text414;

	/** The value of each player variable (varp), by id. */
	static int[] values = new int[2000];
	/** Colour of the dark edges of a scrollbar thumb. */
	static int darkColor;

	static final void loadTerrain(int x, int dummy, int baseX, byte[] data, int baseY, int y, CollisionMap[] maps) {
		throw new UnsupportedOperationException("pending: scene");
	}
}
