/**
 * A change of one map object that the server asked for: on a tile and layer (0 wall, 1 wall
 * decoration, 2 object, 3 ground decoration) the object id (-1 none) with its shape and rotation
 * replaces what the map had, after startCycles ticks (-1: at once), and the map's own object comes
 * back endCycles ticks after the change was asked for (0: never). The pending changes are kept in
 * pendingSpawns and applied by updateSpawns each game tick.
 */
final class SceneHelper extends AbstractSound {
	static int packetSize;
	// The changes not yet applied or not yet undone; LocationEntity.resetSession renews it.
	static NodeList pendingSpawns = new NodeList();

	int plane;
	int x;
	int y;
	int layer;
	int id;
	int rotation;
	int shapeType;
	int previousId;
	int previousRotation;
	int previousShapeType;
	int startCycles;
	int endCycles;

	/**
	 * Queues the change of the object on a layer of tile (row, column) of a plane; a change already
	 * queued there is replaced, keeping the object the map had.
	 */
	static void placeObject(int plane, int objectId, int endOffset, int layer, int shapeType, int startOffset, byte check, int rotation, int row, int column) {
		try {
			SceneHelper spawn = null;
			for (SceneHelper node = (SceneHelper) pendingSpawns.first((byte) -79); node != null; node = (SceneHelper) pendingSpawns.next(0)) {
				if (node.plane == plane && node.x == row && node.y == column && node.layer == layer) {
					spawn = node;
					break;
				}
			}
			if (spawn == null) {
				spawn = new SceneHelper();
				spawn.plane = plane;
				spawn.x = row;
				spawn.y = column;
				spawn.layer = layer;
				spawn.previousId = -1;
				int uid = 0;
				if (layer == 0)
					uid = Tables.scene.getWallId(plane, row, column);
				else if (layer == 1)
					uid = Tables.scene.getWallDecorationId(plane, row, column);
				else if (layer == 2)
					uid = Tables.scene.getObjectId(plane, row, column);
				else if (layer == 3)
					uid = Tables.scene.getGroundDecorationId(plane, row, column);
				if (uid != 0) {
					int config = Tables.scene.getConfig(plane, row, column, uid);
					spawn.previousId = uid >> 14 & 0x7fff;
					spawn.previousShapeType = config & 0x1f;
					spawn.previousRotation = config >> 6 & 3;
				}
				pendingSpawns.add(spawn, 13017);
			}
			spawn.id = objectId;
			spawn.shapeType = shapeType;
			spawn.rotation = rotation;
			spawn.startCycles = startOffset;
			spawn.endCycles = endOffset;
			if (startOffset == -1)
				spawn.apply(objectId, rotation, shapeType);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "SceneHelper.placeObject(" + plane + ',' + objectId + ',' + endOffset + ',' + layer + ','
					+ shapeType + ',' + startOffset + ',' + check + ',' + rotation + ',' + row + ',' + column + ')');
		}
	}

	/**
	 * One game tick of the queued changes: a change whose start comes is applied, and one whose
	 * end comes puts the map's object back and is dropped.
	 */
	static void updateSpawns(int check) {
		try {
			for (SceneHelper spawn = (SceneHelper) pendingSpawns.first((byte) -79); spawn != null; spawn = (SceneHelper) pendingSpawns.next(0)) {
				if (spawn.startCycles > 0 && --spawn.startCycles == 0) {
					spawn.apply(spawn.id, spawn.rotation, spawn.shapeType);
					spawn.startCycles = -1;
				}
				if (spawn.endCycles > 0 && --spawn.endCycles == 0) {
					spawn.apply(spawn.previousId, spawn.previousRotation, spawn.previousShapeType);
					spawn.unlink((byte) -121);
				}
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "SceneHelper.updateSpawns(" + check + ')');
		}
	}

	// Removes the object on the change's layer and tile, with its collision, and places id (none
	// for -1).
	private void apply(int id, int rotation, int shapeType) {
		InputHandler.applyTileAction(layer, id, y, 0, plane, rotation, x, shapeType);
	}
}
