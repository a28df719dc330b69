/**
 * An animation sequence as applied to a lit model. Its statics hold the region keys of the map
 * being loaded.
 */
final class Animation {
	static int[][] regionKeys;
	static int counter44;
	static int counter54;
	static int counter280;
	static int counter334;
	static int counter394;
	static int counter424;
	static int counter427;
	static int counter467;
	static int counter536;
	static int counter540;
	static int counter569;
	static int counter694;
	static int counter698;
	static int counter868;
	static int counter878;
	static Hash text174;
	static Hash text230;

	/**
	 * The model posed at one frame of this sequence.
	 */
	final ProjectedModel apply(ProjectedModel model, int frame, int check) {
		throw new UnsupportedOperationException("pending: scene");
	}

	/**
	 * The model posed at a frame of this sequence blended with a frame of a second sequence.
	 */
	final ProjectedModel applyWith(int check, Animation secondary, int primaryFrame, ProjectedModel model,
			int secondaryFrame) {
		throw new UnsupportedOperationException("pending: scene");
	}

	static final void updateTile(int x, int y, boolean flag) {
		throw new UnsupportedOperationException("pending: scene");
	}

	static final void unload(int check) {
		try {
			regionKeys = null;
			text174 = null;
			text230 = null;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "Animation.unload(" + check + ')');
		}
	}
}
