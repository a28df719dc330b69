/**
 * The collision flags of one plane, flags[x][y] per tile. The static arrays are scratch tables of
 * the floor pass in SceneRenderer.buildGeometry.
 */
final class CollisionMap {

	static int[][] tileShading = new int[104][104];
	static int[] blendLightness = new int[104];
	int[][] flags;

	// Flags of a tile. Walls on a side or corner of the tile: NW 0x1, N 0x2, NE 0x4, E 0x8,
	// SE 0x10, S 0x20, SW 0x40, W 0x80; the same walls that also stop projectiles are these
	// shifted left by 9. An object on the tile sets 0x100 (and 0x20000 when it stops
	// projectiles), a blocking ground decoration 0x200000, a blocked floor 0x80000, and a tile of
	// the area that no loaded map covers 0x1000000.
	static final int OBJECT = 0x100;
	static final int PROJECTILE_OBJECT = 0x20000;
	static final int FLOOR = 0x80000;
	static final int DECORATION = 0x200000;
	static final int UNLOADED = 0x1000000;
	static final int BLOCKED = OBJECT | FLOOR | DECORATION | UNLOADED | 0x40000;

	CollisionMap() {
		flags = new int[104][104];
		reset(107);
	}

	/**
	 * Marks the five outer rows of the area as blocked on every side and every other tile as not
	 * yet covered by a loaded map.
	 */
	final void reset(int check) {
		try {
			for (int x = 0; x < 104; x++) {
				for (int y = 0; y < 104; y++) {
					if (x < 5 || y < 5 || x >= 99 || y >= 99)
						flags[x][y] = 0xffffff;
					else
						flags[x][y] = UNLOADED;
				}
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "CollisionMap.reset(" + check + ')');
		}
	}

	/**
	 * A ground decoration that blocks its tile.
	 */
	final void blockTile(int y, int check, int x) {
		set(x, y, DECORATION);
	}

	/**
	 * A map tile whose settings block walking (settings bit 0x1).
	 */
	final void markBlocked(int x, int y, byte check) {
		set(x, y, FLOOR);
	}

	/**
	 * Clears the blocking of a removed ground decoration.
	 */
	final void markFloor(int x, int check, int y) {
		clear(x, y, DECORATION);
	}

	/**
	 * Clears the loaded-map mark of a tile once terrain covers it.
	 */
	final void markLoaded(int x, int y) {
		clear(x, y, UNLOADED);
	}

	/**
	 * An object of sizeX by sizeY tiles at x, y; rotations 1 and 3 swap the sizes.
	 */
	final void addObject(int y, int x, int rotation, int sizeX, int sizeY, boolean blocksProjectiles, int check) {
		try {
			objectFlags(x, y, rotation, sizeX, sizeY, blocksProjectiles, true);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "CollisionMap.addObject(" + y + ',' + x + ',' + rotation + ',' + sizeX + ','
					+ sizeY + ',' + blocksProjectiles + ',' + check + ')');
		}
	}

	/**
	 * Clears the flags of a removed object, the reverse of the other addObject.
	 */
	final void addObject(int x, int sizeY, int rotation, int y, int check, int sizeX, boolean blocksProjectiles) {
		try {
			objectFlags(x, y, rotation, sizeX, sizeY, blocksProjectiles, false);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "CollisionMap.addObject(" + x + ',' + sizeY + ',' + rotation + ',' + y + ','
					+ check + ',' + sizeX + ',' + blocksProjectiles + ')');
		}
	}

	/**
	 * A wall of object type 0 (straight), 1 or 3 (corner post) or 2 (two sides) at x, y. Rotation
	 * 0 puts it on the west side (north-west corner), 1 north (north-east), 2 east (south-east)
	 * and 3 south (south-west); the tile across the wall gets the facing flag.
	 */
	final void addWall(int type, byte check, int x, int rotation, boolean blocksProjectiles, int y) {
		try {
			wallFlags(x, y, type, rotation, blocksProjectiles, true);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "CollisionMap.addWall(" + type + ',' + check + ',' + x + ',' + rotation + ','
					+ blocksProjectiles + ',' + y + ')');
		}
	}

	/**
	 * Clears the flags of a removed wall, the reverse of the other addWall.
	 */
	final void addWall(boolean blocksProjectiles, int rotation, int y, int x, int check, int type) {
		try {
			wallFlags(x, y, type, rotation, blocksProjectiles, false);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "CollisionMap.addWall(" + blocksProjectiles + ',' + rotation + ',' + y + ','
					+ x + ',' + check + ',' + type + ')');
		}
	}

	private void objectFlags(int x, int y, int rotation, int sizeX, int sizeY, boolean blocksProjectiles, boolean add) {
		int mask = OBJECT;
		if (blocksProjectiles)
			mask |= PROJECTILE_OBJECT;
		int width = sizeX;
		int length = sizeY;
		if (rotation == 1 || rotation == 3) {
			width = sizeY;
			length = sizeX;
		}
		for (int tileX = x; tileX < x + width; tileX++) {
			for (int tileY = y; tileY < y + length; tileY++) {
				if (add)
					set(tileX, tileY, mask);
				else
					clear(tileX, tileY, mask);
			}
		}
	}

	// Side flags by rotation (W, N, E, S) and corner flags (NW, NE, SE, SW), with the tile
	// across each side or corner and the flag it gets.
	private static final int[] SIDE = { 0x80, 0x2, 0x8, 0x20 };
	private static final int[] CORNER = { 0x1, 0x4, 0x10, 0x40 };
	private static final int[] SIDE_DX = { -1, 0, 1, 0 };
	private static final int[] SIDE_DY = { 0, 1, 0, -1 };
	private static final int[] CORNER_DX = { -1, 1, 1, -1 };
	private static final int[] CORNER_DY = { 1, 1, -1, -1 };

	private void wallFlags(int x, int y, int type, int rotation, boolean blocksProjectiles, boolean add) {
		rotation &= 3;
		if (type == 0 || type == 2) {
			wallSide(x, y, rotation, blocksProjectiles, add);
			if (type == 2)
				wallSide(x, y, rotation + 1 & 3, blocksProjectiles, add);
		} else if (type == 1 || type == 3) {
			wallPart(x, y, CORNER[rotation], blocksProjectiles, add);
			wallPart(x + CORNER_DX[rotation], y + CORNER_DY[rotation], CORNER[rotation + 2 & 3], blocksProjectiles, add);
		}
	}

	private void wallSide(int x, int y, int side, boolean blocksProjectiles, boolean add) {
		wallPart(x, y, SIDE[side], blocksProjectiles, add);
		wallPart(x + SIDE_DX[side], y + SIDE_DY[side], SIDE[side + 2 & 3], blocksProjectiles, add);
	}

	private void wallPart(int x, int y, int flag, boolean blocksProjectiles, boolean add) {
		int mask = blocksProjectiles ? flag | flag << 9 : flag;
		if (add)
			set(x, y, mask);
		else
			clear(x, y, mask);
	}

	private void set(int x, int y, int mask) {
		if (x >= 0 && y >= 0 && x < 104 && y < 104)
			flags[x][y] |= mask;
	}

	private void clear(int x, int y, int mask) {
		if (x >= 0 && y >= 0 && x < 104 && y < 104)
			flags[x][y] &= ~mask;
	}
}
