final class WidgetStore {
	// Per-method call counters; NpcType.resetSession zeroes them.
	static int counter152;
	static int counter177;
	static int counter901;
	// Label texts copied from one field to another by NpcType.initLabels.
	static Text text56;
	static Text text87;
	static Text text141;
	static Text text235;
	static Text text240;
	static Text text413;

	/**
	 * Places the locs of a region whose south-west tile is x, y of the loaded area. The file is a
	 * list of loc ids as smart deltas from -1, each followed by its positions as smart deltas
	 * (plus one, 0 ends the list) of plane << 12 | x << 6 | y, each with a byte type << 2 |
	 * rotation. A loc on a bridge tile collides one plane lower.
	 */
	static final void loadLocations(int x, byte[] data, Scene scene, CollisionMap[] maps, int y, byte dummy) {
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
					int tileY = y + (position & 0x3f);
					int tileX = x + (position >> 6 & 0x3f);
					int plane = position >> 12 & 3;
					int attributes = buffer.readUByte((byte) 50);
					int type = attributes >> 2;
					int rotation = attributes & 3;
					if (tileX <= 0 || tileY <= 0 || tileX >= 103 || tileY >= 103)
						continue;
					placeLocation(scene, maps, plane, tileX, tileY, type, rotation, id);
				}
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "WidgetStore.loadLocations(" + x + ',' + (data != null ? "{...}" : "null") + ','
					+ (scene != null ? "{...}" : "null") + ',' + (maps != null ? "{...}" : "null") + ',' + y + ',' + dummy + ')');
		}
	}

	/**
	 * Adds loc id of a type and rotation at tileX, tileY of a plane to the scene and its
	 * collision; a loc on a bridge tile collides one plane lower.
	 */
	static void placeLocation(Scene scene, CollisionMap[] maps, int plane, int tileX, int tileY, int type, int rotation, int id) {
		int collisionPlane = plane;
		if ((MapData.tileFlags[1][tileX][tileY] & 0x2) == 2)
			collisionPlane--;
		CollisionMap collision = collisionPlane >= 0 ? maps[collisionPlane] : null;
		HuffmanCodec.addSceneObject(plane, tileY, type, scene, rotation, id, collision, tileX, (byte) -110);
	}
}
