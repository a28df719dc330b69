/**
 * A spot animation definition: the model and the sequence of a graphic played on a tile or an actor.
 */
final class SpotAnimation extends CacheableNode {
	// Lit models of the spot animations by definition id.
	static LruCache models = new LruCache(30);

	int id;
	int modelId = -1;
	int animationId = -1;
	// Scale across and up (128 keeps the size) and the turn in degrees (0, 90, 180 or 270).
	int scaleXZ = 128;
	int scaleY = 128;
	int rotation;
	int ambient;
	int contrast;
	private short[] recolorFrom;
	private short[] recolorTo;

	/**
	 * Reads the opcodes up to 0: 1 model, 2 sequence, 4 scale across, 5 scale up, 6 rotation
	 * (shorts), 7 ambient, 8 contrast (bytes), 40 a count of colour pairs to replace.
	 */
	final void decode(PacketBuffer buffer) {
		try {
			while (true) {
				int opcode = buffer.readUByte((byte) 30);
				if (opcode == 0) {
					return;
				}
				if (opcode == 1) {
					modelId = buffer.readUShortLe((byte) 120);
				} else if (opcode == 2) {
					animationId = buffer.readUShortLe((byte) 120);
				} else if (opcode == 4) {
					scaleXZ = buffer.readUShortLe((byte) 120);
				} else if (opcode == 5) {
					scaleY = buffer.readUShortLe((byte) 120);
				} else if (opcode == 6) {
					rotation = buffer.readUShortLe((byte) 120);
				} else if (opcode == 7) {
					ambient = buffer.readUByte((byte) 30);
				} else if (opcode == 8) {
					contrast = buffer.readUByte((byte) 30);
				} else if (opcode == 40) {
					short[][] pairs = buffer.readShortPairs();
					recolorFrom = pairs[0];
					recolorTo = pairs[1];
				}
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "SpotAnimation.decode(" + id + ')');
		}
	}

	/**
	 * The graphic's model posed at a frame of its sequence (-1 for the rest pose), or null while
	 * the model is not loaded.
	 */
	final ProjectedModel getModel(byte check, int frame) {
		try {
			ProjectedModel model = (ProjectedModel) models.getNode(0, id);
			if (model == null) {
				Model data = Model.loadModel(Caches.models, modelId, 0);
				if (data == null) {
					return null;
				}
				data.replaceColors(recolorFrom, recolorTo);
				model = data.projectToScreen(64 + ambient, 850 + contrast, -30, -50, -30);
				models.putNode(model, -901, id);
			}
			ProjectedModel posed;
			if (animationId != -1 && frame != -1) {
				posed = WidgetLookup.get(-24669, animationId).shadeInverted(check, model, frame);
			} else {
				posed = model.cloneModelAlt(true);
			}
			if (scaleXZ != 128 || scaleY != 128) {
				posed.scale(scaleXZ, scaleY, scaleXZ);
			}
			if (rotation == 90) {
				posed.rotateLeft();
			} else if (rotation == 180) {
				posed.rotateHalf();
			} else if (rotation == 270) {
				posed.rotateRight();
			}
			return posed;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "SpotAnimation.getModel(" + check + ',' + frame + ')');
		}
	}
}
