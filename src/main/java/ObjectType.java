/**
 * The definition of a map object (wall, decoration, scenery): its size, collision, animation and
 * how its model is built. Definitions are fetched through ObjectTypeCache.get.
 */
final class ObjectType extends Packet {
	static int[] decorOffsetX;
	static Hash crashCommand;
	static Hash colorTenPrefix;
	static Hash localColorTenPrefix;

	int sizeX;
	int sizeY;
	int interactType;
	int configFlag;
	int clipType;
	int solidType;
	int blockType;
	int blockFlags;
	boolean blocksProjectiles;
	boolean hidden;
	boolean forceDecor;
	boolean castsShadow;
	boolean occludes;
	boolean rotateHeights;
	int decorDisplacement;
	int mapFunction;
	int animationId;
	int[] transforms;

	/**
	 * Draws the walls and doors of one tile into the minimap image.
	 */
	static final void drawMinimapWalls(int y, byte check, int plane, int wallColor, int x, int doorColor) {
		throw new UnsupportedOperationException("pending: scene");
	}

	/**
	 * Tells whether every model the object needs is loaded.
	 */
	final boolean isLoaded(int check) {
		throw new UnsupportedOperationException("pending: scene");
	}

	/**
	 * Tells whether the object plays an ambient sound.
	 */
	final boolean hasSound(byte check) {
		throw new UnsupportedOperationException("pending: audio");
	}

	/**
	 * The object's model of the given shape type and rotation, fitted to the four corner heights.
	 */
	final ProjectedModel getModel(int heightSW, int heightNW, int rotation, int heightSE, int heightNE, int check, int type) {
		throw new UnsupportedOperationException("pending: scene");
	}

	/**
	 * The object's model of the given shape type and rotation, fitted to the four corner heights.
	 */
	final Panel getModel(boolean check, int heightSE, int type, int heightSW, int rotation, int heightNW, int heightNE) {
		throw new UnsupportedOperationException("pending: scene");
	}
}
