final class Collisions {

	/** The collision map of each plane. */
	static CollisionMap[] maps = new CollisionMap[4];
}
