final class VertexNormal {
	/** Volume of sound effects that have no position. */
	static int effectVolume = 127;
	int x;
	int y;
	int z;
	int count;

	VertexNormal() {
	}

	VertexNormal(VertexNormal other) {
		x = other.x;
		y = other.y;
		z = other.z;
		count = other.count;
	}

	/**
	 * Sorts the world list by a column (0 world, 1 players, 2 location, 3 type), ascending for
	 * order 0 and descending for 1. Worlds equal in the column keep their world order.
	 */
	static final void sortWorlds(boolean redraw, final int column, final int order) {
		try {
			if (Voice.worldList == null)
				return;
			java.util.Arrays.sort(Voice.worldList, new java.util.Comparator<World>() {
				public int compare(World a, World b) {
					int result = 0;
					if (column == 2)
						result = a.address.compare(0, b.address);
					else if (column == 3)
						result = a.type - b.type;
					if (result == 0)
						result = a.id - b.id;
					return order == 0 ? result : -result;
				}
			});
			PacketBuffer.hoveredWorld = -1;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "VertexNormal.sortWorlds(" + redraw + ',' + column + ',' + order + ')');
		}
	}
}
