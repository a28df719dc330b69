/**
 * The collision flags of one plane, flags[x][y] per tile. The static arrays are scratch tables of
 * the floor pass in SceneRenderer.buildGeometry.
 */
final class CollisionMap {

	static int[][] tileShading = new int[104][104];
	static int[] blendLightness = new int[104];
	int[][] flags;

	final void reset(int check) {
		throw new UnsupportedOperationException("pending: scene");
	}

	final void blockTile(int y, int check, int x) {
		throw new UnsupportedOperationException("pending: scene");
	}

	final void markBlocked(int y, int check, int x) {
		throw new UnsupportedOperationException("pending: scene");
	}

	final void markBlocked(int x, int y, byte check) {
		throw new UnsupportedOperationException("pending: scene");
	}

	final void addObject(int y, int x, int rotation, int length, int width, boolean blocksProjectiles, int check) {
		throw new UnsupportedOperationException("pending: scene");
	}

	final void addObject(int x, int sizeY, int rotation, int y, int check, int sizeX, boolean blocksProjectiles) {
		throw new UnsupportedOperationException("pending: scene");
	}

	final void addWall(int type, byte check, int x, int rotation, boolean blocksProjectiles, int y) {
		throw new UnsupportedOperationException("pending: scene");
	}

	final void addWall(boolean blocksProjectiles, int rotation, int y, int x, int check, int type) {
		throw new UnsupportedOperationException("pending: scene");
	}

	final void markFloor(int x, int check, int y) {
		throw new UnsupportedOperationException("pending: scene");
	}
}
