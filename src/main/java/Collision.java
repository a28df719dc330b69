final class Collision {
	static int heightOffset;
	static int cameraY;
	/** The collision map of each plane. */
	static CollisionMap[] maps = new CollisionMap[4];
	static int counter14;
	static int counter23;
	static int counter103;
	static int counter151;
	static int counter398;
	static int counter608;
	static int counter661;
	static Hash text226;
	static Hash text251;

	/**
	 * The height of the ground at a fine (1/128 tile) position on a plane.
	 */
	static final int getTileHeight(int plane, int x, int y, byte check) {
		throw new UnsupportedOperationException("pending: scene");
	}
}
