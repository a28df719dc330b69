/**
 * Holds the four per-plane collision maps, each reset by its constructor at class load, beside
 * unrelated static counters and texts.
 */
final class Collision {
	static int heightOffset;
	static int cameraY;
	/** The collision map of each plane. */
	static CollisionMap[] maps = { new CollisionMap(), new CollisionMap(), new CollisionMap(), new CollisionMap() };
	static int counter14;
	static int counter23;
	static int counter103;
	static int counter151;
	static int counter398;
	static int counter608;
	static int counter661;
	static Text text226;
	static Text text251;
}
