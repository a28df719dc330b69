/**
 * A scene object that plays an animation; its model is built for the current frame when it is
 * drawn. fromMap is set for objects of the map files and clear for those the server spawns.
 */
final class DynamicObject extends Renderable {

	int id;
	int type;
	int rotation;
	int heightSW;
	int heightSE;
	int heightNE;
	int heightNW;
	int animationId;
	boolean fromMap;
	Renderable replaced;
	// The sequence played, its frame and the cycle at which that frame came up.
	private SequenceType sequence;
	private int frame;
	private int frameCycle;

	DynamicObject(int id, int type, int rotation, int heightSW, int heightSE, int heightNE, int heightNW,
			int animationId, boolean fromMap, Renderable replaced) {
		this.id = id;
		this.type = type;
		this.rotation = rotation;
		this.heightSW = heightSW;
		this.heightSE = heightSE;
		this.heightNE = heightNE;
		this.heightNW = heightNW;
		this.animationId = animationId;
		this.fromMap = fromMap;
		this.replaced = replaced;
		if (animationId != -1) {
			sequence = WidgetLookup.get(-24669, animationId);
			frameCycle = Clock.cycle;
		}
	}

	/**
	 * The object's model at the frame its sequence has reached by now, for the definition its
	 * transforms pick; null when there is none.
	 */
	final ProjectedModel buildModel(int key) {
		try {
			if (sequence != null && sequence.frameIds != null && sequence.frameIds.length > 0) {
				int elapsed = Clock.cycle - frameCycle;
				while (elapsed > frameLength(frame)) {
					elapsed -= frameLength(frame);
					frame++;
					if (frame >= sequence.frameIds.length) {
						// shape is the loop offset; -1 starts again from the first frame.
						frame = sequence.shape == -1 || sequence.shape > frame ? 0 : frame - sequence.shape;
					}
				}
				frameCycle = Clock.cycle - elapsed;
			}
			ObjectType definition = ObjectTypeCache.get(31, id);
			if (definition.transforms != null) {
				definition = definition.getTransformed(-1);
			}
			if (definition == null) {
				return null;
			}
			ProjectedModel model = definition.getModel(heightSW, heightNW, rotation, heightSE, heightNE, 12328, type);
			if (model == null || sequence == null || sequence.frameIds == null) {
				return model;
			}
			return sequence.rotateShade(rotation, -17, frame, model);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "DynamicObject.buildModel(" + key + ')');
		}
	}

	private final int frameLength(int index) {
		if (sequence.frameLengths == null || index >= sequence.frameLengths.length) {
			return 1;
		}
		return Math.max(1, sequence.frameLengths[index]);
	}
}
