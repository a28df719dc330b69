/**
 * The definition of a map object (wall, decoration, scenery): its size, collision, animation and
 * how its model is built. Definitions are fetched through ObjectTypeCache.get.
 */
final class ObjectType extends CacheableNode {
	// Per-rotation factor of a wall decoration's displacement on the x axis, as
	// AmountInput.decorOffsetY and DecorOffsets.offsetY are on the y axis.
	static int[] decorOffsetX = new int[4];
	static Text crashCommand = ItemType.createText((byte) -66, "::crash");
	static Text colorTenPrefix = ItemType.createText((byte) -66, "glow2:");
	// The German prefix; no German word for it stands in the files, so the English one serves.
	static Text localColorTenPrefix = colorTenPrefix;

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
	// The id of this definition, its models with their shape types (null: type 10 only, all
	// models joined), colours to replace, look and placement of the model.
	int id;
	private int[] modelIds;
	private int[] modelTypes;
	private short[] recolorFrom;
	private short[] recolorTo;
	private int ambient;
	private int contrast;
	private boolean mirror;
	private int scaleX = 128;
	private int scaleY = 128;
	private int scaleZ = 128;
	private int offsetX;
	private int offsetY;
	private int offsetZ;
	// The varbit or varp whose value picks the entry of transforms.
	private int transformVarbit = -1;
	private int transformVarp = -1;
	// The sound effect the object gives off while the player is near, and its reach in tiles.
	int soundId = -1;
	int soundRange;
	// The name and the five options of the right-click menu (null: none).
	Text name = TextDefaults.nullText;
	Text[] actions = new Text[5];
	// Lit models of the locs by id, shape type and rotation.
	static LruCache models = new LruCache(500);

	/**
	 * Draws the walls and doors of one tile into the minimap image.
	 */
	static final void drawMinimapWalls(int y, byte check, int plane, int wallColor, int x, int doorColor) {
		try {
			int uid = GameShell.scene.getWallId(plane, x, y);
			if (uid == 0)
				return;
			int config = GameShell.scene.getConfig(plane, x, y, uid);
			int type = config & 0x1f;
			int rotation = config >> 6 & 3;
			// A wall that can be used (a door: uid positive) shows in the door colour.
			int color = uid > 0 ? doorColor : wallColor;
			int[] pixels = Minimap.image.pixels;
			// The tile's 4 x 4 block: west column 48 + 4x, top row 48 + 4 (103 - y).
			int offset = 48 + 4 * x + (48 + 4 * (103 - y)) * 512;
			if (type == 0 || type == 2) {
				int side = rotation;
				for (int part = 0; part < (type == 2 ? 2 : 1); part++, side = side + 1 & 3) {
					for (int i = 0; i < 4; i++) {
						if (side == 0)
							pixels[offset + i * 512] = color;
						else if (side == 1)
							pixels[offset + i] = color;
						else if (side == 2)
							pixels[offset + 3 + i * 512] = color;
						else
							pixels[offset + 3 * 512 + i] = color;
					}
				}
			} else if (type == 1 || type == 3) {
				// A corner post: one pixel in its corner.
				int corner = rotation == 0 ? 0 : rotation == 1 ? 3 : rotation == 2 ? 3 * 512 + 3 : 3 * 512;
				pixels[offset + corner] = color;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ObjectType.drawMinimapWalls(" + y + ',' + check + ',' + plane + ',' + x + ')');
		}
	}

	/**
	 * Tells whether every model the object needs is loaded.
	 */
	final boolean isLoaded(int check) {
		try {
			if (modelIds == null) {
				return true;
			}
			boolean loaded = true;
			for (int i = 0; i < modelIds.length; i++) {
				loaded &= Caches.models.isCached(modelIds[i], 0, 0);
			}
			return loaded;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ObjectType.isLoaded(" + check + ')');
		}
	}

	/**
	 * Reads the opcodes up to 0: 1 a count of (model, shape type) pairs, 2 the name, 5 a count of
	 * models for type 10, 14 and 15 the size, 17 not solid, 18 not blocking projectiles, 19
	 * interact type, 21 fitted to the ground, 22 the config flag, 23 block type, 24 animation, 28
	 * decoration displacement, 29 ambient, 30 to 34 the options (Hidden: none), 39 contrast, 40
	 * colours to replace, 62 mirrored, 64 no shadow, 65 to 67 scale, 69 block flags, 70 to 72
	 * offset, 73 occludes, 74 hidden, 75 solid type, 77 transforms (varbit, varp, count, count + 1
	 * ids), 78 sound (effect id, range in tiles), 82 map function, 89 kept in low detail.
	 */
	final void decode(PacketBuffer buffer) {
		try {
			while (true) {
				int opcode = buffer.readUByte((byte) 30);
				if (opcode == 0) {
					break;
				}
				if (opcode == 1 || opcode == 5) {
					int count = buffer.readUByte((byte) 30);
					modelIds = new int[count];
					modelTypes = opcode == 1 ? new int[count] : null;
					for (int i = 0; i < count; i++) {
						modelIds[i] = buffer.readUShortLe((byte) 120);
						if (opcode == 1) {
							modelTypes[i] = buffer.readUByte((byte) 30);
						}
					}
				} else if (opcode == 2) {
					name = buffer.readString((byte) 122);
				} else if (opcode >= 30 && opcode < 35) {
					actions[opcode - 30] = buffer.readString((byte) 122);
					if (actions[opcode - 30].matches(Mob.hiddenText, 60))
						actions[opcode - 30] = null;
				} else if (opcode == 14) {
					sizeX = buffer.readUByte((byte) 30);
				} else if (opcode == 15) {
					sizeY = buffer.readUByte((byte) 30);
				} else if (opcode == 17) {
					clipType = 0;
					blocksProjectiles = false;
				} else if (opcode == 18) {
					blocksProjectiles = false;
				} else if (opcode == 19) {
					interactType = buffer.readUByte((byte) 30);
				} else if (opcode == 21) {
					rotateHeights = true;
				} else if (opcode == 22) {
					configFlag = buffer.readUByte((byte) 30);
				} else if (opcode == 23) {
					blockType = buffer.readUByte((byte) 30);
				} else if (opcode == 24) {
					animationId = buffer.readUShortLe((byte) 120);
					if (animationId == 65535) {
						animationId = -1;
					}
				} else if (opcode == 28) {
					decorDisplacement = buffer.readUByte((byte) 30);
				} else if (opcode == 29) {
					ambient = buffer.readRawByte((byte) 40);
				} else if (opcode == 39) {
					contrast = buffer.readRawByte((byte) 40);
				} else if (opcode == 40) {
					short[][] pairs = buffer.readShortPairs();
					recolorFrom = pairs[0];
					recolorTo = pairs[1];
				} else if (opcode == 62) {
					mirror = true;
				} else if (opcode == 64) {
					castsShadow = false;
				} else if (opcode == 65) {
					scaleX = buffer.readUShortLe((byte) 120);
				} else if (opcode == 66) {
					scaleY = buffer.readUShortLe((byte) 120);
				} else if (opcode == 67) {
					scaleZ = buffer.readUShortLe((byte) 120);
				} else if (opcode == 69) {
					blockFlags = buffer.readUByte((byte) 30);
				} else if (opcode == 70) {
					offsetX = (short) buffer.readUShortLe((byte) 120);
				} else if (opcode == 71) {
					offsetY = (short) buffer.readUShortLe((byte) 120);
				} else if (opcode == 72) {
					offsetZ = (short) buffer.readUShortLe((byte) 120);
				} else if (opcode == 73) {
					occludes = true;
				} else if (opcode == 74) {
					hidden = true;
				} else if (opcode == 75) {
					solidType = buffer.readUByte((byte) 30);
				} else if (opcode == 77) {
					transformVarbit = buffer.readUShortLe((byte) 120);
					if (transformVarbit == 65535) {
						transformVarbit = -1;
					}
					transformVarp = buffer.readUShortLe((byte) 120);
					if (transformVarp == 65535) {
						transformVarp = -1;
					}
					int count = buffer.readUByte((byte) 30);
					transforms = new int[count + 1];
					for (int i = 0; i <= count; i++) {
						transforms[i] = buffer.readUShortLe((byte) 120);
						if (transforms[i] == 65535) {
							transforms[i] = -1;
						}
					}
				} else if (opcode == 78) {
					soundId = buffer.readUShortLe((byte) 120);
					soundRange = buffer.readUByte((byte) 30);
				} else if (opcode == 82) {
					mapFunction = buffer.readUShortLe((byte) 120);
				} else if (opcode == 89) {
					forceDecor = true;
				}
			}
			// Without an interact type, an object of whole-tile models, or one with an option, can be clicked.
			if (interactType == -1) {
				interactType = modelIds != null && (modelTypes == null || modelTypes[0] == 10) ? 1 : 0;
				for (int i = 0; i < actions.length; i++) {
					if (actions[i] != null) {
						interactType = 1;
					}
				}
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ObjectType.decode(" + id + ')');
		}
	}

	/**
	 * The definition the transform varbit or varp picks, or null for none.
	 */
	final ObjectType getTransformed(int check) {
		try {
			int index = -1;
			if (transformVarbit != -1) {
				index = FrameAnimation.getVarbit(transformVarbit, (byte) -122);
			} else if (transformVarp != -1) {
				index = ConfigState.values[transformVarp];
			}
			if (index < 0 || index >= transforms.length || transforms[index] == -1) {
				return null;
			}
			return ObjectTypeCache.get(31, transforms[index]);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ObjectType.getTransformed(" + check + ')');
		}
	}

	/**
	 * Tells whether the object plays an ambient sound.
	 */
	final boolean hasSound(byte check) {
		return soundId != -1;
	}

	/**
	 * The object's model of the given shape type and rotation, fitted to the four corner heights.
	 */
	final ProjectedModel getModel(int heightSW, int heightNW, int rotation, int heightSE, int heightNE, int check, int type) {
		try {
			// Rotations 4 to 7 are the mirrored forms of 0 to 3.
			long key = ((long) id << 10) + (type << 3) + rotation;
			ProjectedModel model = (ProjectedModel) models.getNode(0, key);
			boolean flat = heightSW == heightSE && heightSW == heightNE && heightSW == heightNW;
			if (model != null && (flat || !rotateHeights)) {
				return model;
			}
			Model data = buildModel(type, rotation);
			if (data == null) {
				return null;
			}
			if (rotateHeights && !flat) {
				data = data.offsetYByCorners(heightSW, heightSE, heightNE, heightNW, false);
				return data.projectToScreen(64 + ambient, 768 + contrast * 5, -50, -10, -50);
			}
			model = data.projectToScreen(64 + ambient, 768 + contrast * 5, -50, -10, -50);
			// The cached model is shared by every loc of this kind, so it is copied before a change.
			model.shared = true;
			models.putNode(model, -901, key);
			return model;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ObjectType.getModel(" + heightSW + ',' + heightNW + ',' + rotation + ',' + heightSE + ','
					+ heightNE + ',' + check + ',' + type + ')');
		}
	}

	/**
	 * The unlit model of a shape type, turned by rotation quarter turns (mirrored from 4 up),
	 * recoloured, scaled and moved; null when the object has no model of that type or it is not
	 * loaded.
	 */
	private final Model buildModel(int type, int rotation) {
		if (modelIds == null) {
			return null;
		}
		Model data;
		if (modelTypes == null) {
			if (type != 10) {
				return null;
			}
			Model[] parts = new Model[modelIds.length];
			for (int i = 0; i < modelIds.length; i++) {
				parts[i] = Model.loadModel(Caches.models, modelIds[i], 0);
				if (parts[i] == null) {
					return null;
				}
			}
			data = parts.length == 1 ? parts[0] : new Model(parts, parts.length);
		} else {
			int index = -1;
			for (int i = 0; i < modelTypes.length; i++) {
				if (modelTypes[i] == type) {
					index = i;
					break;
				}
			}
			if (index == -1) {
				return null;
			}
			data = Model.loadModel(Caches.models, modelIds[index], 0);
			if (data == null) {
				return null;
			}
		}
		if (mirror ^ rotation > 3) {
			data.mirrorZ();
		}
		rotation &= 3;
		if (rotation == 1) {
			data.rotateYMinus90();
		} else if (rotation == 2) {
			data.rotateY180();
		} else if (rotation == 3) {
			data.rotateY90();
		}
		data.replaceColors(recolorFrom, recolorTo);
		if (scaleX != 128 || scaleY != 128 || scaleZ != 128) {
			data.scale(scaleX, scaleY, scaleZ);
		}
		if (offsetX != 0 || offsetY != 0 || offsetZ != 0) {
			data.translate(offsetX, offsetY, offsetZ);
		}
		return data;
	}

	/**
	 * The object's model of the given shape type and rotation, fitted to the four corner heights.
	 */
	final Renderable getModel(boolean check, int heightSE, int type, int heightSW, int rotation, int heightNW, int heightNE) {
		return getModel(heightSW, heightNW, rotation, heightSE, heightNE, 12328, type);
	}

	ObjectType() {
		sizeX = 1;
		sizeY = 1;
		clipType = 2;
		blocksProjectiles = true;
		interactType = -1;
		castsShadow = true;
		decorDisplacement = 16;
		mapFunction = -1;
		animationId = -1;
	}
}
