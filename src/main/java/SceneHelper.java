final class SceneHelper {
	static int packetSize;

	static void placeObject(int plane, int objectId, int endOffset, int layer, int shapeType, int startOffset, byte check, int rotation, int row, int column) {
		throw new UnsupportedOperationException("pending: scene");
	}
}
