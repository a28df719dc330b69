/**
 * Something the scene draws at a position: models, mobs and animated objects. It also holds
 * the names of the chat lines.
 */
class Renderable extends CacheableNode {
	// Sender name of each of the 100 chat lines.
	static Text[] entryNames = new Text[100];
	static Text fallbackText;
	int modelHeight;

	/**
	 * The model to draw for the current state, or null when there is none. Mobs, animated objects,
	 * spot animations and projectiles build it; the key is the check value 11800.
	 */
	ProjectedModel buildModel(int key) {
		return null;
	}

	/**
	 * Draws this in the scene, as ProjectedModel.renderAt describes, and keeps the model's height
	 * in modelHeight.
	 */
	void renderAt(int orientation, int pitchSin, int pitchCos, int yawSin, int yawCos, int x, int y, int z, int uid) {
		try {
			ProjectedModel model = buildModel(11800);
			if (model != null) {
				modelHeight = model.getHeight();
				model.renderAt(orientation, pitchSin, pitchCos, yawSin, yawCos, x, y, z, uid);
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "Renderable.renderAt(" + orientation + ',' + x + ',' + y + ',' + z + ',' + uid + ')');
		}
	}
}
