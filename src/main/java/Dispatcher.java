final class Dispatcher {

	static long[] friendHashes = new long[200];
	// Scratch of the path search: the step that reached each tile (0 = not reached) and its cost.
	private static final int[][] via = new int[104][104];
	private static final int[][] cost = new int[104][104];
	private static final int[] queueX = new int[4096];
	private static final int[] queueY = new int[4096];
	// The opcodes of the walk packets by walk type: 0 a click on the scene, 1 a click on the
	// minimap (the caller adds 14 bytes), 2 a walk before a menu action.
	private static final int[] WALK_OPCODES = { 215, 216, 217 };
	// Step bits stored in via: the direction the path came from.
	private static final int FROM_EAST = 1, FROM_WEST = 2, FROM_NORTH = 4, FROM_SOUTH = 8;

	/**
	 * Finds a path from the source tile to the target and queues it; false when there is none.
	 * With wallType above 0 the target is a wall (object type wallType - 1, turned by
	 * wallRotation); with sizeX above 0 it is an object or mob of sizeX by sizeY tiles that is
	 * reached from a side tile, and blockedSides (bit 0 north, 1 east, 2 south, 3 west) closes
	 * sides of it; otherwise the target tile itself. With force set a target that cannot be
	 * reached gives a walk to the nearest reachable tile within 10 tiles of it. The path is sent
	 * as the walk packet of walkType: its size, the first waypoint's absolute x and y as big-endian
	 * shorts, then each further waypoint as signed byte offsets from the first.
	 */
	static final boolean walkTo(int srcX, int wallRotation, int wallType, int sizeX, int srcY, int check, int walkType,
			int destX, int destY, int blockedSides, int sizeY, boolean force) {
		try {
			int[][] flags = Collision.maps[LoadScreen.currentPlane].flags;
			for (int x = 0; x < 104; x++) {
				for (int y = 0; y < 104; y++) {
					via[x][y] = 0;
					cost[x][y] = 99999999;
				}
			}
			int head = 0;
			int tail = 0;
			via[srcX][srcY] = 99;
			cost[srcX][srcY] = 0;
			queueX[tail] = srcX;
			queueY[tail++] = srcY;
			boolean found = false;
			int x = srcX;
			int y = srcY;
			while (head != tail) {
				x = queueX[head];
				y = queueY[head];
				head = head + 1 & 4095;
				if (reached(flags, x, y, destX, destY, wallType, wallRotation, sizeX, sizeY, blockedSides)) {
					found = true;
					break;
				}
				int next = cost[x][y] + 1;
				for (int dir = 0; dir < 8; dir++) {
					int dx = STEP_DX[dir];
					int dy = STEP_DY[dir];
					int toX = x + dx;
					int toY = y + dy;
					if (toX < 0 || toY < 0 || toX >= 104 || toY >= 104 || via[toX][toY] != 0)
						continue;
					if (!canStep(flags, x, y, dx, dy))
						continue;
					via[toX][toY] = (dx < 0 ? FROM_EAST : dx > 0 ? FROM_WEST : 0) | (dy < 0 ? FROM_NORTH : dy > 0 ? FROM_SOUTH : 0);
					cost[toX][toY] = next;
					queueX[tail] = toX;
					queueY[tail] = toY;
					tail = tail + 1 & 4095;
				}
			}
			if (!found) {
				if (!force)
					return false;
				// The nearest reached tile to the target area, then the one with the shortest path.
				int width = sizeX > 0 ? sizeX : 1;
				int length = sizeY > 0 ? sizeY : 1;
				int best = 1000;
				int bestCost = 100;
				for (int tx = destX - 10; tx <= destX + 10; tx++) {
					for (int ty = destY - 10; ty <= destY + 10; ty++) {
						if (tx < 0 || ty < 0 || tx >= 104 || ty >= 104 || cost[tx][ty] >= 100)
							continue;
						int ox = tx < destX ? destX - tx : tx > destX + width - 1 ? tx - (destX + width - 1) : 0;
						int oy = ty < destY ? destY - ty : ty > destY + length - 1 ? ty - (destY + length - 1) : 0;
						int distance = ox * ox + oy * oy;
						if (distance < best || distance == best && cost[tx][ty] < bestCost) {
							best = distance;
							bestCost = cost[tx][ty];
							x = tx;
							y = ty;
						}
					}
				}
				if (best == 1000)
					return false;
			}
			if (x == srcX && y == srcY && walkType != 1)
				return found;
			// Walk back from the end to the source, keeping the tiles where the direction changes.
			int[] waypointX = new int[25];
			int[] waypointY = new int[25];
			int count = 0;
			int direction = via[x][y];
			waypointX[count] = x;
			waypointY[count++] = y;
			while (x != srcX || y != srcY) {
				int step = via[x][y];
				if (step != direction && count < 25) {
					direction = step;
					waypointX[count] = x;
					waypointY[count++] = y;
				}
				if ((step & FROM_EAST) != 0)
					x++;
				else if ((step & FROM_WEST) != 0)
					x--;
				if ((step & FROM_NORTH) != 0)
					y++;
				else if ((step & FROM_SOUTH) != 0)
					y--;
			}
			int size = 4 + 2 * (count - 1);
			if (walkType == 1)
				size += 14;
			Net.out.writeOpcode(check, WALK_OPCODES[walkType]);
			Net.out.writeByteChecked((byte) 10, size);
			int firstX = waypointX[count - 1];
			int firstY = waypointY[count - 1];
			Net.out.writeShortAt(firstX + Network.baseX, 23661);
			Net.out.writeShortAt(firstY + RegionBase.baseY, 23661);
			for (int i = count - 2; i >= 0; i--) {
				Net.out.writeByteChecked((byte) 10, waypointX[i] - firstX);
				Net.out.writeByteChecked((byte) 10, waypointY[i] - firstY);
			}
			WalkRequest.flagX = waypointX[0];
			WalkRequest.flagY = waypointY[0];
			return true;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "Dispatcher.walkTo(" + srcX + ',' + wallRotation + ',' + wallType + ',' + sizeX
					+ ',' + srcY + ',' + check + ',' + walkType + ',' + destX + ',' + destY + ',' + blockedSides + ','
					+ sizeY + ',' + force + ')');
		}
	}

	// The eight steps: W, E, S, N, SW, NW, SE, NE.
	private static final int[] STEP_DX = { -1, 1, 0, 0, -1, -1, 1, 1 };
	private static final int[] STEP_DY = { 0, 0, -1, 1, -1, 1, -1, 1 };

	/**
	 * Whether a mob of size 1 may step from x, y by dx, dy: the target tile must be free and have
	 * no wall on the side it is entered from; a diagonal step also needs both straight steps free.
	 */
	static boolean canStep(int[][] flags, int x, int y, int dx, int dy) {
		int toX = x + dx;
		int toY = y + dy;
		int mask = CollisionMap.BLOCKED;
		if (dx < 0)
			mask |= 0x8;
		if (dx > 0)
			mask |= 0x80;
		if (dy < 0)
			mask |= 0x2;
		if (dy > 0)
			mask |= 0x20;
		if (dx != 0 && dy != 0) {
			mask |= dx < 0 ? (dy < 0 ? 0x4 : 0x10) : (dy < 0 ? 0x1 : 0x40);
			if (!canStep(flags, x, y, dx, 0) || !canStep(flags, x, y, 0, dy))
				return false;
		}
		return (flags[toX][toY] & mask) == 0;
	}

	private static boolean reached(int[][] flags, int x, int y, int destX, int destY, int wallType, int wallRotation,
			int sizeX, int sizeY, int blockedSides) {
		if (x == destX && y == destY)
			return true;
		if (wallType > 0) {
			// A wall or wall decoration is reached from a tile beside its own whose step onto it is
			// open, or from the tile across the wall.
			int dx = destX - x;
			int dy = destY - y;
			if (dx * dx + dy * dy != 1)
				return false;
			if (canStep(flags, x, y, dx, dy))
				return true;
			int side = wallRotation & 3;
			return wallType <= 4 && dx == -SIDE_DX[side] && dy == -SIDE_DY[side];
		}
		if (sizeX > 0) {
			int maxX = destX + sizeX - 1;
			int maxY = destY + sizeY - 1;
			boolean besideX = x >= destX && x <= maxX;
			boolean besideY = y >= destY && y <= maxY;
			if (besideX && y == maxY + 1)
				return (blockedSides & 0x1) == 0 && (flags[x][y] & 0x20) == 0;
			if (besideY && x == maxX + 1)
				return (blockedSides & 0x2) == 0 && (flags[x][y] & 0x80) == 0;
			if (besideX && y == destY - 1)
				return (blockedSides & 0x4) == 0 && (flags[x][y] & 0x2) == 0;
			if (besideY && x == destX - 1)
				return (blockedSides & 0x8) == 0 && (flags[x][y] & 0x8) == 0;
		}
		return false;
	}

	// The side a wall of each rotation stands on: W, N, E, S.
	private static final int[] SIDE_DX = { -1, 0, 1, 0 };
	private static final int[] SIDE_DY = { 0, 1, 0, -1 };
}
