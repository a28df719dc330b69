/**
 * A player in the scene: name, look, the icons over the head and, while the player stands inside
 * an object, the object's model and footprint.
 */
final class Player extends Mob {
	/** The plane the player stands on. */
	int level;
	/** The combat level, the last byte of the appearance block. */
	int combatLevel;
	// Call counters zeroed by NpcType.resetSession.
	static int counter134;
	static int counter163;
	static int counter202;
	static int counter299;
	static int counter509;
	static int counter704;
	// Labels copied by NpcType.initLabels.
	static Text text3;
	static Text text47;
	static int updateCount;
	// Tile x the camera looks at.
	static int lookX;
	// Index of the NPC the hint arrow points at.
	static int hintNpcIndex;
	Text displayName;
	Appearance appearance;
	// Head icons (-1 for none): the skull and the prayer icon.
	int emptyTextA = -1;
	int cachedMenuText = -1;
	// The model of an object the player is merged with, and where it stands.
	ProjectedModel model;
	int offsetX;
	int offsetY;
	int worldX;
	int worldY;
	int worldZ;
	int minY;
	int maxY;
	int minZ;
	int maxX;

	/**
	 * A player is drawn only once its look is known.
	 */
	final boolean isVisible(byte check) {
		try {
			return appearance != null;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "Player.isVisible(" + check + ')');
		}
	}

	/**
	 * The player's body model posed at the frames of the current and movement animations, with
	 * the spot animation joined on; null until the look is known and loaded.
	 */
	final ProjectedModel buildModel(int key) {
		try {
			if (appearance == null) {
				return null;
			}
			ProjectedModel body = appearance.getBodyModel(key);
			if (body == null) {
				return null;
			}
			SequenceType primary = null;
			if (animationId != -1 && animationDelay == 0) {
				primary = WidgetLookup.get(-24669, animationId);
			}
			SequenceType secondary = null;
			if (movementAnim != -1 && !(movementAnim == standAnim && primary != null)) {
				secondary = WidgetLookup.get(-24669, movementAnim);
			}
			ProjectedModel model;
			if (primary != null && primary.frameIds != null && secondary != null && secondary.frameIds != null) {
				model = primary.blendTiles(11611, secondary, animationFrame, body, movementFrame);
			} else if (primary != null && primary.frameIds != null) {
				model = primary.shadeTile(body, animationFrame, 0);
			} else if (secondary != null && secondary.frameIds != null) {
				model = secondary.shadeTile(body, movementFrame, 0);
			} else {
				model = body.copy(true);
			}
			model.calculateBounds();
			height = model.height;
			if (graphicId != -1 && graphicFrame != -1) {
				ProjectedModel graphicModel = GraphicLoader.get(graphicId, -1).getModel((byte) -126, graphicFrame);
				if (graphicModel != null) {
					graphicModel.translate(0, -graphicHeight, 0);
					model = new ProjectedModel(new ProjectedModel[] { model, graphicModel }, 2);
				}
			}
			model.smallModel = true;
			return model;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "Player.buildModel(" + key + ')');
		}
	}

	/**
	 * Reads the player's look, name and animations from an appearance block.
	 */
	final void readAppearance(int check, PacketBuffer buffer) {
		try {
			// gender, skull and prayer icon, 12 body kits (0 in one byte, else two), 5 colours,
			// the stand, turn and walk animations, the name and the combat level.
			buffer.position = 0;
			boolean female = buffer.readUByte((byte) 100) == 1;
			emptyTextA = (byte) buffer.readUByte((byte) 100);
			cachedMenuText = (byte) buffer.readUByte((byte) 100);
			int[] kits = new int[12];
			for (int slot = 0; slot < 12; slot++) {
				int high = buffer.readUByte((byte) 100);
				kits[slot] = high == 0 ? 0 : (high << 8) + buffer.readUByte((byte) 100);
			}
			int[] colors = new int[5];
			for (int part = 0; part < 5; part++)
				colors[part] = buffer.readUByte((byte) 100);
			int[] animations = new int[7];
			for (int index = 0; index < 7; index++) {
				animations[index] = buffer.readUShortLe((byte) 120);
				if (animations[index] == 65535)
					animations[index] = -1;
			}
			standAnim = animations[0];
			lastAnim = animations[1];
			targetIndex = animations[2];
			targetSlot = animations[3];
			hitSplatType = animations[4];
			walkAnim = animations[5];
			walkDelay = animations[6];
			displayName = buffer.readString((byte) 122);
			combatLevel = buffer.readUByte((byte) 100);
			if (appearance == null)
				appearance = new Appearance();
			appearance.update(female, kits, -1, -69, colors);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "Player.readAppearance(" + check + ',' + (buffer != null ? "{...}" : "null") + ')');
		}
	}
}
