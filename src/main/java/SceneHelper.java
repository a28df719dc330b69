/**
 * The changes of map objects that the server asks for (ActionInfo nodes in
 * GameSessionState.tileMarkers): the object id (-1 none) with its shape and rotation replaces what
 * the map had after startCycles ticks (-1: at once), and the map's own object comes back endCycles
 * ticks after the change was asked for (0: never); updateSpawns applies them each game tick.
 */
final class SceneHelper {
	static int packetSize;

	/**
	 * Queues the change of the object on a layer of tile (row, column) of a plane; a change already
	 * queued there is replaced, keeping the object the map had.
	 */
	static void placeObject(int plane, int objectId, int endOffset, int layer, int shapeType, int startOffset, byte check, int rotation, int row, int column) {
		try {
			ActionInfo spawn = null;
			for (ActionInfo node = (ActionInfo) GameSessionState.tileMarkers.first((byte) -79); node != null;
					node = (ActionInfo) GameSessionState.tileMarkers.next(0)) {
				if (node.plane == plane && node.tileX == row && node.tileY == column && node.kind == layer) {
					spawn = node;
					break;
				}
			}
			if (spawn == null) {
				spawn = new ActionInfo();
				spawn.plane = plane;
				spawn.tileX = row;
				spawn.tileY = column;
				spawn.kind = layer;
				FloorUnderlay.applyTargetInfo((byte) -82, spawn);
				GameSessionState.tileMarkers.add(spawn, 13017);
			}
			spawn.id = objectId;
			spawn.shapeType = shapeType;
			spawn.rotation = rotation;
			spawn.startCycles = startOffset;
			spawn.endCycles = endOffset;
			if (startOffset == -1)
				apply(spawn, objectId, rotation, shapeType);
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
			for (ActionInfo spawn = (ActionInfo) GameSessionState.tileMarkers.first((byte) -79); spawn != null;
					spawn = (ActionInfo) GameSessionState.tileMarkers.next(0)) {
				if (spawn.startCycles > 0 && --spawn.startCycles == 0) {
					apply(spawn, spawn.id, spawn.rotation, spawn.shapeType);
					spawn.startCycles = -1;
				}
				if (spawn.endCycles > 0 && --spawn.endCycles == 0) {
					apply(spawn, spawn.typeIndex, spawn.shade, spawn.weight);
					spawn.unlink((byte) -121);
				}
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "SceneHelper.updateSpawns(" + check + ')');
		}
	}

	// Removes the object on the change's layer and tile, with its collision, and places id (none
	// for -1).
	private static void apply(ActionInfo spawn, int id, int rotation, int shapeType) {
		LruCache.applyTileAction(spawn.kind, id, spawn.tileY, 0, spawn.plane, rotation, spawn.tileX, shapeType);
	}
}
