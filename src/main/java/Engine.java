final class Engine {

	/** The projectiles in flight. */
	static NodeList projectileQueue = new NodeList();

	/**
	 * Takes the raster target just made current (the game view's buffer) as the 3D viewport, its
	 * origin at the centre.
	 */
	static final void update() {
		Rasterizer3D.reset();
	}
}
