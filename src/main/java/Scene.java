/**
 * The scene graph: walls, decorations, objects and tiles per plane and tile, and the occluders.
 */
final class Scene {
	static void addOccluder(int plane, int type, int minX, int maxX, int minZ, int maxZ, int minY, int maxY) {
		throw new UnsupportedOperationException("pending: scene");
	}

	final void addBridge(int x, int y) {
		throw new UnsupportedOperationException("pending: scene");
	}

	final void addGroundDecoration(int plane, int x, int y, int height, Panel model, int uid, int config) {
		throw new UnsupportedOperationException("pending: scene");
	}

	final boolean addObject(int plane, int x, int y, int height, int length, int width, Panel model, int rotation, int uid, int config) {
		throw new UnsupportedOperationException("pending: scene");
	}

	final void addTile(int plane, int x, int y, int shape, int rotation, int texture, int heightSw, int heightSe, int heightNe, int heightNw, int colorSw, int colorSe, int colorNe, int colorNw, int overlaySw, int overlaySe, int overlayNe, int overlayNw, int underlayMinimapColor, int overlayMinimapColor) {
		throw new UnsupportedOperationException("pending: scene");
	}

	final void addWall(int plane, int x, int y, int height, Panel model, Panel secondModel, int orientation, int secondOrientation, int uid, int config) {
		throw new UnsupportedOperationException("pending: scene");
	}

	final void addWallDecoration(int plane, int x, int y, int height, Panel model, int orientation, int rotation, int offsetX, int offsetY, int uid, int config) {
		throw new UnsupportedOperationException("pending: scene");
	}

	final boolean addEntity(int plane, int x, int y, int height, int size, Mob entity, int rotation, int uid, boolean dynamic) {
		throw new UnsupportedOperationException("pending: scene");
	}

	final void applyLighting(int lightX, int lightY, int lightZ) {
		throw new UnsupportedOperationException("pending: scene");
	}

	final void drawTile(int[] pixels, int offset, int width, int plane, int x, int y) {
		throw new UnsupportedOperationException("pending: scene");
	}

	final void clear() {
		throw new UnsupportedOperationException("pending: scene");
	}

	final void setPlane(int plane) {
		throw new UnsupportedOperationException("pending: scene");
	}

	final void setTileLevel(int plane, int x, int y, int level) {
		throw new UnsupportedOperationException("pending: scene");
	}

	final void setWallDecorationDisplacement(int plane, int x, int y, int displacement) {
		throw new UnsupportedOperationException("pending: scene");
	}

	final int getWallId(int plane, int x, int y) {
		throw new UnsupportedOperationException("pending: scene");
	}

	final int getWallDecorationId(int plane, int x, int y) {
		throw new UnsupportedOperationException("pending: scene");
	}

	final int getObjectId(int plane, int x, int y) {
		throw new UnsupportedOperationException("pending: scene");
	}

	final int getGroundDecorationId(int plane, int x, int y) {
		throw new UnsupportedOperationException("pending: scene");
	}

	final int getConfig(int plane, int x, int y, int uid) {
		throw new UnsupportedOperationException("pending: scene");
	}

	final void removeWall(int plane, int x, int y) {
		throw new UnsupportedOperationException("pending: scene");
	}

	final void removeWallDecoration(int plane, int x, int y) {
		throw new UnsupportedOperationException("pending: scene");
	}

	final void removeObject(int plane, int x, int y) {
		throw new UnsupportedOperationException("pending: scene");
	}

	final void removeGroundDecoration(int plane, int x, int y) {
		throw new UnsupportedOperationException("pending: scene");
	}

	final SceneObjectLoader getObjectAt(int plane, int x, int y) {
		throw new UnsupportedOperationException("pending: scene");
	}

	final CacheManager getTile(int plane, int x, int y) {
		throw new UnsupportedOperationException("pending: scene");
	}

	final ResultBuilder getFloor(int plane, int x, int y) {
		throw new UnsupportedOperationException("pending: scene");
	}

	final GroundDecoration getDecor(int plane, int x, int y) {
		throw new UnsupportedOperationException("pending: scene");
	}

	final void clearTile(int plane, int x, int y) {
		throw new UnsupportedOperationException("pending: scene");
	}

	final void placeEntries(int plane, int x, int y, int height, Location top, int uid, Location middle, Location bottom) {
		throw new UnsupportedOperationException("pending: scene");
	}

	final int readFirst(int x, int y, int plane) {
		throw new UnsupportedOperationException("pending: scene");
	}

	final int readSecond(int x, int y, int plane) {
		throw new UnsupportedOperationException("pending: scene");
	}

	final int readThird(int x, int y, int plane) {
		throw new UnsupportedOperationException("pending: scene");
	}

	final int readFourth(int x, int y, int plane) {
		throw new UnsupportedOperationException("pending: scene");
	}

	final int readBits(int x, int y, int plane, int uid) {
		throw new UnsupportedOperationException("pending: scene");
	}
}
