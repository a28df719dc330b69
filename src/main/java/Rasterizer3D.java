/**
 * The 3D rasterizer's state: origin and whether it draws.
 */
final class Rasterizer3D {
	static boolean enabled;

	/**
	 * Takes the size of the raster target as the 3D viewport.
	 */
	static final void reset() {
		throw new UnsupportedOperationException("pending: scene");
	}

	static final void setOrigin(int x, int y) {
		throw new UnsupportedOperationException("pending: scene");
	}
}
