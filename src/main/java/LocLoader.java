final class LocLoader {
	/** Colour of a scroll bar's track (NpcType.drawScrollbar). */
	static int trackColor = 0x23201b;
	// Call counters zeroed by NpcType.resetSession.
	static int counter481;
	static int counter594;
	static int counter630;
	static int counter861;
	static int counter892;
	// Labels copied by NpcType.initLabels.
	static Text text17;
	static Text text66;
	static Text text212;
	static Text text362;
	static Text text363;
	static Text text401;

	/**
	 * Places the map objects of one 8 x 8 chunk of a region's locs file (plane sourcePlane, tiles
	 * sourceX, sourceY of the region) into the chunk at x, y of a plane of the loaded area, turned
	 * by rotation quarter turns with each object's footprint.
	 */
	static void loadDynamicLocations(int rotation, Scene scene, int plane, int y, int sourceX, int check, int sourcePlane, CollisionMap[] maps, byte[] data, int sourceY, int x) {
		try {
			PacketBuffer buffer = new PacketBuffer(data);
			int id = -1;
			while (true) {
				int idDelta = buffer.readSmart((byte) -116);
				if (idDelta == 0)
					return;
				id += idDelta;
				int position = 0;
				while (true) {
					int positionDelta = buffer.readSmart((byte) -116);
					if (positionDelta == 0)
						break;
					position += positionDelta - 1;
					int localY = position & 0x3f;
					int localX = position >> 6 & 0x3f;
					int localPlane = position >> 12 & 3;
					int attributes = buffer.readUByte((byte) 50);
					int type = attributes >> 2;
					int objectRotation = attributes & 3;
					if (localPlane != sourcePlane || localX < sourceX || localX >= sourceX + 8 || localY < sourceY || localY >= sourceY + 8)
						continue;
					ObjectType objectType = ObjectTypeCache.get(31, id);
					int chunkX = localX & 7;
					int chunkY = localY & 7;
					int tileX = x + FrameAnimation.rotate(chunkY, (byte) -37, objectRotation, objectType.sizeY, rotation, objectType.sizeX, chunkX);
					int tileY = y + rotateY(chunkX, chunkY, objectType.sizeX, objectType.sizeY, objectRotation, rotation);
					if (tileX <= 0 || tileY <= 0 || tileX >= 103 || tileY >= 103)
						continue;
					WidgetStore.placeLocation(scene, maps, plane, tileX, tileY, type, objectRotation + rotation & 3, id);
				}
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "LocLoader.loadDynamicLocations(" + rotation + ',' + (scene != null ? "{...}" : "null") + ',' + plane + ','
					+ y + ',' + sourceX + ',' + check + ',' + sourcePlane + ',' + (maps != null ? "{...}" : "null") + ','
					+ (data != null ? "{...}" : "null") + ',' + sourceY + ',' + x + ')');
		}
	}

	// The y in its turned chunk of the south-west tile of an object of sizeX by sizeY at x, y of an
	// 8 x 8 chunk (objectRotation 1 and 3 swap the sizes); FrameAnimation.rotate gives the x.
	private static int rotateY(int x, int y, int sizeX, int sizeY, int objectRotation, int rotation) {
		if ((objectRotation & 1) == 1) {
			int swap = sizeX;
			sizeX = sizeY;
			sizeY = swap;
		}
		rotation &= 3;
		if (rotation == 0)
			return y;
		if (rotation == 1)
			return 8 - x - sizeX;
		if (rotation == 2)
			return 8 - y - sizeY;
		return x;
	}
}
