/**
 * Which plane a tile is drawn on.
 */
final class Planes {
	/**
	 * Returns the plane a tile of the given plane is drawn on, from its bridge and roof flags.
	 */
	static final int getPlaneAt(int x, int check, int plane, int y) {
		throw new UnsupportedOperationException("pending: scene");
	}
}
