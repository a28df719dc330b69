final class CameraPosition {
	static int x;
	static int counter566;
	static int counter568;
	static int counter639;

	/**
	 * Builds the scene graph of the loaded region, with the collision maps of its planes.
	 */
	static final void buildScene(int check, Scene scene, CollisionMap[] maps) {
		throw new UnsupportedOperationException("pending: scene");
	}
}
