/**
 * A scene object that plays an animation; its model is built for the current frame when it is
 * drawn. fromMap is set for objects of the map files and clear for those the server spawns.
 */
final class DynamicObject extends Panel {

	int id;
	int type;
	int rotation;
	int heightSW;
	int heightSE;
	int heightNE;
	int heightNW;
	int animationId;
	boolean fromMap;
	Panel replaced;

	DynamicObject(int id, int type, int rotation, int heightSW, int heightSE, int heightNE, int heightNW,
			int animationId, boolean fromMap, Panel replaced) {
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
	}
}
