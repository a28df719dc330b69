/**
 * The scene graph: walls, decorations, objects and tiles per plane and tile, and the occluders.
 * A wall is a SceneObjectLoader (uid in pendingCount, models in primaryTile and secondaryTile), a
 * wall decoration a CacheManager (uid in loadState, model in owner), an object a SceneObject and
 * a ground decoration a GroundDecoration (uid in packedData, model in shapes). Positions are
 * fine units (128 per tile); heights grow more negative upward.
 */
final class Scene {
	// The light the scene's models are lit with, as applyLighting last set it.
	static int lightX = -50;
	static int lightY = -10;
	static int lightZ = -50;
	// Occluders by top plane: type (1 wall along y, 2 wall along x, 4 floor) and the box.
	static int[][][] occluders = new int[4][500][];
	static int[] occluderCounts = new int[4];
	// Tiles drawn around the camera on each side.
	static int drawDistance = 25;

	private final Tile[][][] tiles = new Tile[4][104][104];
	// The mobs added for the frame being drawn; cleared after each draw.
	private final java.util.ArrayList<Placed> entities = new java.util.ArrayList<Placed>();
	private int minLevel;
	private int drawCycle;
	// A screen point (pickX -1 for none) and the tile, x << 8 | y, whose floor the last draw put
	// under it (-1 for none).
	int pickX = -1;
	int pickY;
	int pickedTile = -1;

	/** One tile: its floor, the things standing on it and its item pile. */
	private static final class Tile {
		int plane;
		int x;
		int y;
		int level;
		boolean hasFloor;
		int shape;
		int rotation;
		int texture;
		int[] heights = new int[4];
		int[] colors = new int[4];
		int[] overlayColors = new int[4];
		int underlayMinimapColor;
		int overlayMinimapColor;
		SceneObjectLoader wall;
		int wallHeight;
		int wallOrientation;
		int wallSecondOrientation;
		int wallConfig;
		CacheManager wallDecoration;
		int decorationHeight;
		int decorationOrientation;
		int decorationRotation;
		int decorationOffsetX;
		int decorationOffsetY;
		int decorationConfig;
		GroundDecoration groundDecoration;
		int groundHeight;
		int groundConfig;
		java.util.ArrayList<Placed> objects = new java.util.ArrayList<Placed>(5);
		Location itemTop;
		Location itemMiddle;
		Location itemBottom;
		int itemHeight;
		int itemUid;
		Tile below;
	}

	/** An object or mob of one or more tiles. */
	private static final class Placed {
		SceneObject node;
		// The mob, projectile or spot animation added for one draw; null for a map object.
		Renderable mob;
		int plane;
		int minX;
		int minY;
		int maxX;
		int maxY;
		int fineX;
		int fineY;
		int height;
		int rotation;
		int config;
		int cycle;
	}

	private Tile tile(int plane, int x, int y) {
		Tile tile = tiles[plane][x][y];
		if (tile == null) {
			tile = new Tile();
			tile.plane = plane;
			tile.level = plane;
			tile.x = x;
			tile.y = y;
			tiles[plane][x][y] = tile;
		}
		return tile;
	}

	private Tile existing(int plane, int x, int y) {
		if (plane < 0 || plane >= 4 || x < 0 || y < 0 || x >= 104 || y >= 104)
			return null;
		return tiles[plane][x][y];
	}

	/**
	 * Keeps an occluder: a box of world coordinates that hides what lies behind it, for the planes
	 * up to plane.
	 */
	static void addOccluder(int plane, int type, int minX, int maxX, int minZ, int maxZ, int minY, int maxY) {
		try {
			if (occluderCounts[plane] >= occluders[plane].length)
				return;
			occluders[plane][occluderCounts[plane]++] = new int[] { type, minX, maxX, minZ, maxZ, minY, maxY };
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "Scene.addOccluder(" + plane + ',' + type + ')');
		}
	}

	/**
	 * Moves the tiles of x, y down one plane: the bridge tile of plane 1 takes plane 0's place and
	 * plane 0's tile is kept under it.
	 */
	final void addBridge(int x, int y) {
		try {
			Tile ground = tiles[0][x][y];
			for (int plane = 0; plane < 3; plane++) {
				Tile tile = tiles[plane + 1][x][y];
				tiles[plane][x][y] = tile;
				if (tile != null) {
					tile.plane = plane;
					tile.level--;
					for (Placed placed : tile.objects)
						placed.plane--;
				}
			}
			if (tiles[0][x][y] == null)
				tiles[0][x][y] = tile(0, x, y);
			tiles[0][x][y].below = ground;
			tiles[3][x][y] = null;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "Scene.addBridge(" + x + ',' + y + ')');
		}
	}

	final void addGroundDecoration(int plane, int x, int y, int height, Renderable model, int uid, int config) {
		try {
			if (model == null)
				return;
			GroundDecoration decoration = new GroundDecoration();
			decoration.shapes = model;
			decoration.packedData = uid;
			Tile tile = tile(plane, x, y);
			tile.groundDecoration = decoration;
			tile.groundHeight = height;
			tile.groundConfig = config;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "Scene.addGroundDecoration(" + plane + ',' + x + ',' + y + ')');
		}
	}

	/**
	 * Places an object of width by length tiles from x, y; false when it would leave the map or
	 * a tile already holds 5 things.
	 */
	final boolean addObject(int plane, int x, int y, int height, int length, int width, Renderable model, int rotation, int uid, int config) {
		try {
			if (model == null)
				return true;
			SceneObject node = new SceneObject();
			node.shapes = model;
			node.packedData = uid;
			Placed placed = new Placed();
			placed.node = node;
			placed.fineX = x * 128 + 64 * width;
			placed.fineY = y * 128 + 64 * length;
			return place(placed, plane, x, y, x + width - 1, y + length - 1, height, rotation, config);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "Scene.addObject(" + plane + ',' + x + ',' + y + ',' + length + ',' + width + ')');
		}
	}

	private boolean place(Placed placed, int plane, int minX, int minY, int maxX, int maxY, int height, int rotation, int config) {
		if (minX < 0 || minY < 0 || maxX >= 104 || maxY >= 104)
			return false;
		for (int x = minX; x <= maxX; x++) {
			for (int y = minY; y <= maxY; y++) {
				Tile tile = tiles[plane][x][y];
				if (tile != null && tile.objects.size() >= 5)
					return false;
			}
		}
		placed.plane = plane;
		placed.minX = minX;
		placed.minY = minY;
		placed.maxX = maxX;
		placed.maxY = maxY;
		placed.height = height;
		placed.rotation = rotation;
		placed.config = config;
		for (int x = minX; x <= maxX; x++) {
			for (int y = minY; y <= maxY; y++)
				tile(plane, x, y).objects.add(placed);
		}
		return true;
	}

	/**
	 * Keeps the floor of a tile: shape 0 is a plain underlay, others an overlay of that shape.
	 * Colours are 16-bit HSL per corner (12345678 = not drawn).
	 */
	final void addTile(int plane, int x, int y, int shape, int rotation, int texture, int heightSw, int heightSe, int heightNe, int heightNw, int colorSw, int colorSe, int colorNe, int colorNw, int overlaySw, int overlaySe, int overlayNe, int overlayNw, int underlayMinimapColor, int overlayMinimapColor) {
		try {
			Tile tile = tile(plane, x, y);
			tile.hasFloor = true;
			tile.shape = shape;
			tile.rotation = rotation;
			tile.texture = texture;
			tile.heights[0] = heightSw;
			tile.heights[1] = heightSe;
			tile.heights[2] = heightNe;
			tile.heights[3] = heightNw;
			tile.colors[0] = colorSw;
			tile.colors[1] = colorSe;
			tile.colors[2] = colorNe;
			tile.colors[3] = colorNw;
			tile.overlayColors[0] = overlaySw;
			tile.overlayColors[1] = overlaySe;
			tile.overlayColors[2] = overlayNe;
			tile.overlayColors[3] = overlayNw;
			tile.underlayMinimapColor = underlayMinimapColor;
			tile.overlayMinimapColor = overlayMinimapColor;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "Scene.addTile(" + plane + ',' + x + ',' + y + ',' + shape + ')');
		}
	}

	final void addWall(int plane, int x, int y, int height, Renderable model, Renderable secondModel, int orientation, int secondOrientation, int uid, int config) {
		try {
			if (model == null && secondModel == null)
				return;
			SceneObjectLoader wall = new SceneObjectLoader();
			wall.model = model;
			wall.secondModel = secondModel;
			wall.uid = uid;
			Tile tile = tile(plane, x, y);
			tile.wall = wall;
			tile.wallHeight = height;
			tile.wallOrientation = orientation;
			tile.wallSecondOrientation = secondOrientation;
			tile.wallConfig = config;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "Scene.addWall(" + plane + ',' + x + ',' + y + ')');
		}
	}

	final void addWallDecoration(int plane, int x, int y, int height, Renderable model, int orientation, int rotation, int offsetX, int offsetY, int uid, int config) {
		try {
			if (model == null)
				return;
			CacheManager decoration = new CacheManager();
			decoration.owner = model;
			decoration.loadState = uid;
			Tile tile = tile(plane, x, y);
			tile.wallDecoration = decoration;
			tile.decorationHeight = height;
			tile.decorationOrientation = orientation;
			tile.decorationRotation = rotation;
			tile.decorationOffsetX = offsetX;
			tile.decorationOffsetY = offsetY;
			tile.decorationConfig = config;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "Scene.addWallDecoration(" + plane + ',' + x + ',' + y + ')');
		}
	}

	/**
	 * Adds a mob for the next draw at fine x, y; size is the radius it covers in fine units.
	 */
	final void addEntity(int plane, int x, int y, int height, int size, Renderable entity, int rotation, int uid, boolean dynamic) {
		try {
			SceneObject node = new SceneObject();
			node.shapes = entity;
			node.packedData = uid;
			Placed placed = new Placed();
			placed.node = node;
			placed.mob = entity;
			placed.plane = plane;
			placed.fineX = x;
			placed.fineY = y;
			placed.minX = Math.max(0, x - size >> 7);
			placed.minY = Math.max(0, y - size >> 7);
			placed.maxX = Math.min(103, x + size >> 7);
			placed.maxY = Math.min(103, y + size >> 7);
			placed.height = height;
			placed.rotation = rotation;
			entities.add(placed);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "Scene.addEntity(" + plane + ',' + x + ',' + y + ',' + size + ',' + uid + ')');
		}
	}

	/**
	 * Sets the light direction the scene's models are lit with.
	 */
	final void applyLighting(int lightX, int lightY, int lightZ) {
		Scene.lightX = lightX;
		Scene.lightY = lightY;
		Scene.lightZ = lightZ;
	}

	/**
	 * Draws the 4 x 4 pixel minimap block of a tile at offset of a pixel buffer width wide: the
	 * underlay colour, or the overlay colour over the half the shape covers.
	 */
	final void drawTile(int[] pixels, int offset, int width, int plane, int x, int y) {
		try {
			Tile tile = existing(plane, x, y);
			if (tile == null || !tile.hasFloor)
				return;
			int underlay = tile.underlayMinimapColor;
			int overlay = tile.overlayMinimapColor;
			for (int row = 0; row < 4; row++) {
				for (int column = 0; column < 4; column++) {
					int color = underlay;
					if (tile.shape != 0 && covers(tile.shape, tile.rotation, column, 3 - row))
						color = overlay;
					if (color != 0)
						pixels[offset + column] = color;
				}
				offset += width;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "Scene.drawTile(" + offset + ',' + width + ',' + plane + ',' + x + ',' + y + ')');
		}
	}

	// Whether an overlay of a shape (1 full, else halves and corners by shape group) covers the
	// minimap cell column, row (0..3 from the south-west) at a rotation.
	private static boolean covers(int shape, int rotation, int column, int row) {
		if (shape == 1)
			return true;
		int cx = column;
		int cy = row;
		for (int turn = 0; turn < (rotation & 3); turn++) {
			int t = cx;
			cx = cy;
			cy = 3 - t;
		}
		switch ((shape - 2) % 4) {
		case 0:
			return cx <= cy;
		case 1:
			return cx + cy <= 3;
		case 2:
			return cy >= 2;
		default:
			return cx >= 2 || cy >= 2;
		}
	}

	/**
	 * Empties the scene: tiles, objects, mobs and occluders.
	 */
	final void clear() {
		try {
			for (int plane = 0; plane < 4; plane++) {
				for (int x = 0; x < 104; x++) {
					for (int y = 0; y < 104; y++)
						tiles[plane][x][y] = null;
				}
				occluderCounts[plane] = 0;
			}
			entities.clear();
			minLevel = 0;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "Scene.clear()");
		}
	}

	/**
	 * The lowest plane drawn.
	 */
	final void setPlane(int plane) {
		minLevel = plane;
	}

	final void setTileLevel(int plane, int x, int y, int level) {
		Tile tile = existing(plane, x, y);
		if (tile != null)
			tile.level = level;
	}

	/**
	 * Moves the wall decoration of a tile out by the wall's displacement (16 = one unit of the
	 * offset tables).
	 */
	final void setWallDecorationDisplacement(int plane, int x, int y, int displacement) {
		try {
			Tile tile = existing(plane, x, y);
			if (tile == null || tile.wallDecoration == null)
				return;
			tile.decorationOffsetX = tile.decorationOffsetX * displacement / 16;
			tile.decorationOffsetY = tile.decorationOffsetY * displacement / 16;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "Scene.setWallDecorationDisplacement(" + plane + ',' + x + ',' + y + ')');
		}
	}

	final int getWallId(int plane, int x, int y) {
		Tile tile = existing(plane, x, y);
		return tile == null || tile.wall == null ? 0 : tile.wall.uid;
	}

	final int getWallDecorationId(int plane, int x, int y) {
		Tile tile = existing(plane, x, y);
		return tile == null || tile.wallDecoration == null ? 0 : tile.wallDecoration.loadState;
	}

	/**
	 * The uid of the first map object on a tile (mobs are not counted), 0 when none.
	 */
	final int getObjectId(int plane, int x, int y) {
		Tile tile = existing(plane, x, y);
		if (tile == null)
			return 0;
		for (Placed placed : tile.objects) {
			if (placed.mob == null)
				return placed.node.packedData;
		}
		return 0;
	}

	final int getGroundDecorationId(int plane, int x, int y) {
		Tile tile = existing(plane, x, y);
		return tile == null || tile.groundDecoration == null ? 0 : tile.groundDecoration.packedData;
	}

	/**
	 * The config (type, rotation << 6) of the wall, decoration or object with this uid on a tile,
	 * -1 when none has it.
	 */
	final int getConfig(int plane, int x, int y, int uid) {
		try {
			Tile tile = existing(plane, x, y);
			if (tile == null)
				return -1;
			if (tile.wall != null && tile.wall.uid == uid)
				return tile.wallConfig & 0xff;
			if (tile.wallDecoration != null && tile.wallDecoration.loadState == uid)
				return tile.decorationConfig & 0xff;
			if (tile.groundDecoration != null && tile.groundDecoration.packedData == uid)
				return tile.groundConfig & 0xff;
			for (Placed placed : tile.objects) {
				if (placed.node.packedData == uid)
					return placed.config & 0xff;
			}
			return -1;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "Scene.getConfig(" + plane + ',' + x + ',' + y + ',' + uid + ')');
		}
	}

	final void removeWall(int plane, int x, int y) {
		Tile tile = existing(plane, x, y);
		if (tile != null)
			tile.wall = null;
	}

	final void removeWallDecoration(int plane, int x, int y) {
		Tile tile = existing(plane, x, y);
		if (tile != null)
			tile.wallDecoration = null;
	}

	/**
	 * Removes the map object on a tile from every tile it covers.
	 */
	final void removeObject(int plane, int x, int y) {
		try {
			Tile tile = existing(plane, x, y);
			if (tile == null)
				return;
			for (Placed placed : tile.objects) {
				if (placed.mob != null)
					continue;
				for (int tileX = placed.minX; tileX <= placed.maxX; tileX++) {
					for (int tileY = placed.minY; tileY <= placed.maxY; tileY++) {
						Tile covered = existing(plane, tileX, tileY);
						if (covered != null)
							covered.objects.remove(placed);
					}
				}
				return;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "Scene.removeObject(" + plane + ',' + x + ',' + y + ')');
		}
	}

	final void removeGroundDecoration(int plane, int x, int y) {
		Tile tile = existing(plane, x, y);
		if (tile != null)
			tile.groundDecoration = null;
	}

	final SceneObjectLoader getObjectAt(int plane, int x, int y) {
		Tile tile = existing(plane, x, y);
		return tile == null ? null : tile.wall;
	}

	final CacheManager getTile(int plane, int x, int y) {
		Tile tile = existing(plane, x, y);
		return tile == null ? null : tile.wallDecoration;
	}

	final SceneObject getFloor(int plane, int x, int y) {
		Tile tile = existing(plane, x, y);
		if (tile == null)
			return null;
		for (Placed placed : tile.objects) {
			if (placed.mob == null && placed.minX == x && placed.minY == y)
				return placed.node;
		}
		return null;
	}

	final GroundDecoration getDecor(int plane, int x, int y) {
		Tile tile = existing(plane, x, y);
		return tile == null ? null : tile.groundDecoration;
	}

	/**
	 * Removes the item pile of a tile.
	 */
	final void clearTile(int plane, int x, int y) {
		Tile tile = existing(plane, x, y);
		if (tile != null) {
			tile.itemTop = null;
			tile.itemMiddle = null;
			tile.itemBottom = null;
		}
	}

	/**
	 * Sets the item pile of a tile: the top item and the next two under it.
	 */
	final void placeEntries(int plane, int x, int y, int height, Location top, int uid, Location middle, Location bottom) {
		try {
			Tile tile = tile(plane, x, y);
			tile.itemTop = top;
			tile.itemMiddle = middle;
			tile.itemBottom = bottom;
			tile.itemHeight = height;
			tile.itemUid = uid;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "Scene.placeEntries(" + plane + ',' + x + ',' + y + ')');
		}
	}

	/**
	 * Draws the tiles around the camera at fine position cameraX, cameraY (cameraZ the height),
	 * planes from the lowest drawn up to maxPlane, far tiles first; each tile's floor, then its
	 * walls, decorations, objects and mobs. The mobs added for this frame are dropped after.
	 */
	final void draw(int cameraX, int cameraZ, int cameraY, int pitch, int yaw, int maxPlane) {
		try {
			drawCycle++;
			pickedTile = -1;
			int pitchSin = TrigTables.sinTable[pitch & 0x7ff];
			int pitchCos = TrigTables.cosTable[pitch & 0x7ff];
			int yawSin = TrigTables.sinTable[yaw & 0x7ff];
			int yawCos = TrigTables.cosTable[yaw & 0x7ff];
			int centerX = cameraX >> 7;
			int centerY = cameraY >> 7;
			int minX = Math.max(0, centerX - drawDistance);
			int maxX = Math.min(103, centerX + drawDistance);
			int minY = Math.max(0, centerY - drawDistance);
			int maxY = Math.min(103, centerY + drawDistance);
			for (Placed placed : entities) {
				Tile tile = tile(placed.plane, Math.min(103, Math.max(0, placed.fineX >> 7)), Math.min(103, Math.max(0, placed.fineY >> 7)));
				tile.objects.add(placed);
			}
			for (int plane = minLevel; plane <= maxPlane && plane < 4; plane++) {
				for (int distance = drawDistance * 2; distance >= 0; distance--) {
					for (int x = minX; x <= maxX; x++) {
						for (int y = minY; y <= maxY; y++) {
							if (Math.abs(x - centerX) + Math.abs(y - centerY) != distance)
								continue;
							Tile tile = tiles[plane][x][y];
							if (tile == null)
								continue;
							drawTile(tile, cameraX, cameraZ, cameraY, pitchSin, pitchCos, yawSin, yawCos);
						}
					}
				}
			}
			for (Placed placed : entities) {
				Tile tile = existing(placed.plane, Math.min(103, Math.max(0, placed.fineX >> 7)), Math.min(103, Math.max(0, placed.fineY >> 7)));
				if (tile != null)
					tile.objects.remove(placed);
			}
			entities.clear();
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "Scene.draw(" + cameraX + ',' + cameraZ + ',' + cameraY + ',' + pitch + ',' + yaw + ')');
		}
	}

	private void drawTile(Tile tile, int cameraX, int cameraZ, int cameraY, int pitchSin, int pitchCos, int yawSin, int yawCos) {
		if (tile.below != null)
			drawTile(tile.below, cameraX, cameraZ, cameraY, pitchSin, pitchCos, yawSin, yawCos);
		if (tile.hasFloor)
			drawFloor(tile, cameraX, cameraZ, cameraY, pitchSin, pitchCos, yawSin, yawCos);
		int centerX = tile.x * 128 + 64;
		int centerY = tile.y * 128 + 64;
		if (tile.groundDecoration != null && tile.groundDecoration.shapes != null)
			tile.groundDecoration.shapes.renderAt(0, pitchSin, pitchCos, yawSin, yawCos, centerX - cameraX, tile.groundHeight - cameraZ,
					centerY - cameraY, tile.groundDecoration.packedData);
		if (tile.itemTop != null)
			drawItemPile(tile, centerX - cameraX, centerY - cameraY, cameraZ, pitchSin, pitchCos, yawSin, yawCos);
		if (tile.wall != null) {
			if (tile.wall.model != null)
				tile.wall.model.renderAt(0, pitchSin, pitchCos, yawSin, yawCos, centerX - cameraX, tile.wallHeight - cameraZ,
						centerY - cameraY, tile.wall.uid);
			if (tile.wall.secondModel != null)
				tile.wall.secondModel.renderAt(0, pitchSin, pitchCos, yawSin, yawCos, centerX - cameraX, tile.wallHeight - cameraZ,
						centerY - cameraY, tile.wall.uid);
		}
		if (tile.wallDecoration != null && tile.wallDecoration.owner != null)
			tile.wallDecoration.owner.renderAt(tile.decorationRotation, pitchSin, pitchCos, yawSin, yawCos,
					centerX + tile.decorationOffsetX - cameraX, tile.decorationHeight - cameraZ, centerY + tile.decorationOffsetY - cameraY,
					tile.wallDecoration.loadState);
		for (int i = 0; i < tile.objects.size(); i++) {
			Placed placed = tile.objects.get(i);
			if (placed.cycle == drawCycle)
				continue;
			placed.cycle = drawCycle;
			Renderable model = placed.node.shapes;
			if (model != null)
				model.renderAt(placed.rotation, pitchSin, pitchCos, yawSin, yawCos, placed.fineX - cameraX, placed.height - cameraZ,
						placed.fineY - cameraY, placed.node.packedData);
		}
	}

	// The ground items of a tile (the most valued on top of up to two others), each item's ground
	// model for its amount, stacked in that order from the bottom.
	private void drawItemPile(Tile tile, int x, int z, int cameraZ, int pitchSin, int pitchCos, int yawSin, int yawCos) {
		Location[] pile = { tile.itemBottom, tile.itemMiddle, tile.itemTop };
		int raise = 0;
		for (Location item : pile) {
			if (item == null)
				continue;
			ProjectedModel model = Npc.getObjectDef(item.locationId, (byte) 119).buildModel(item.orientation, 79);
			if (model == null)
				continue;
			model.renderAt(0, pitchSin, pitchCos, yawSin, yawCos, x, tile.itemHeight - raise - cameraZ, z, tile.itemUid);
			model.calculateBounds();
			raise += model.height;
		}
	}

	// Screen positions of the 4 corners of the tile being drawn, and whether each is in front.
	private static final int[] screenX = new int[4];
	private static final int[] screenY = new int[4];
	private static final boolean[] visible = new boolean[4];

	private void drawFloor(Tile tile, int cameraX, int cameraZ, int cameraY, int pitchSin, int pitchCos, int yawSin, int yawCos) {
		for (int corner = 0; corner < 4; corner++) {
			int x = (tile.x + (corner == 1 || corner == 2 ? 1 : 0)) * 128 - cameraX;
			int z = (tile.y + (corner >= 2 ? 1 : 0)) * 128 - cameraY;
			int y = tile.heights[corner] - cameraZ;
			int t = z * yawSin + x * yawCos >> 16;
			z = z * yawCos - x * yawSin >> 16;
			x = t;
			t = y * pitchCos - z * pitchSin >> 16;
			z = y * pitchSin + z * pitchCos >> 16;
			y = t;
			visible[corner] = z >= 50;
			if (visible[corner]) {
				screenX[corner] = Rasterizer3D.centerX + (x << 9) / z;
				screenY[corner] = Rasterizer3D.centerY + (y << 9) / z;
			}
		}
		int[] colors = tile.shape == 0 ? tile.colors : tile.overlayColors;
		triangle(tile, colors, 2, 3, 1);
		triangle(tile, colors, 0, 1, 3);
		if (pickX >= 0 && (contains(2, 3, 1) || contains(0, 1, 3)))
			pickedTile = tile.x << 8 | tile.y;
	}

	private boolean contains(int a, int b, int c) {
		if (!visible[a] || !visible[b] || !visible[c])
			return false;
		long d1 = side(a, b);
		long d2 = side(b, c);
		long d3 = side(c, a);
		return d1 >= 0 && d2 >= 0 && d3 >= 0 || d1 <= 0 && d2 <= 0 && d3 <= 0;
	}

	private long side(int from, int to) {
		return (long) (screenX[to] - screenX[from]) * (pickY - screenY[from]) - (long) (screenY[to] - screenY[from]) * (pickX - screenX[from]);
	}

	private void triangle(Tile tile, int[] colors, int a, int b, int c) {
		if (!visible[a] || !visible[b] || !visible[c])
			return;
		if (colors[a] == 12345678)
			return;
		if (tile.shape != 0 && tile.texture >= 0) {
			int hsl = GameShell.textures.getAverageColor(tile.texture, (byte) 3);
			Rasterizer3D.drawGouraudTriangle(screenY[a], screenY[b], screenY[c], screenX[a], screenX[b], screenX[c],
					FloorOverlay.adjustLightness(colors[a], (byte) 0, hsl), FloorOverlay.adjustLightness(colors[b], (byte) 0, hsl),
					FloorOverlay.adjustLightness(colors[c], (byte) 0, hsl));
		} else {
			Rasterizer3D.drawGouraudTriangle(screenY[a], screenY[b], screenY[c], screenX[a], screenX[b], screenX[c], colors[a], colors[b],
					colors[c]);
		}
	}
}
