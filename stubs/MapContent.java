import java.io.ByteArrayOutputStream;

/**
 * The stand-in's map, in the plainest form the client's decoders read: one flat region (x 50,
 * y 50: tiles 3200..3263) in the maps archive (8) as the terrain group "terrain50_50" and the loc group
 * "locs50_50", and the floor definitions in the config archive (0): underlay 0 (group 20, grass) and
 * overlay 0 (group 4, a stone path).
 *
 * Terrain: per plane, per tile x then y, opcodes until 0 or 1: 1 + a level byte sets the height,
 * 2..49 an overlay (shape and rotation in the opcode) + its id byte (id + 1), 82.. the underlay
 * (id + 1). Plane 0 is flat grass with a path along y = 22 of the region; planes 1..3 are empty.
 * Locs (ModelContent's ids): trees, crates (the one at 20, 24 hums) and a wall west of x 30 from y 18 to 26 with a door
 * on the path (y 22), so the way east from the start (region tile 22, 22) goes round it.
 */
final class MapContent {
	static final int REGION_X = 50, REGION_Y = 50;
	// Region tiles of the locs: {id, x, y, type, rotation}.
	static final int[][] LOCS = {
			{ ModelContent.LOC_TREE, 25, 25, 10, 0 },
			{ ModelContent.LOC_TREE, 18, 27, 10, 0 },
			{ ModelContent.LOC_CRATE, 24, 20, 10, 0 },
			{ ModelContent.LOC_HUMMING_CRATE, 20, 24, 10, 1 } };
	static final int WALL_X = 30, WALL_FROM_Y = 18, WALL_TO_Y = 26;

	// A copy of the region at x 48, y 48 (tiles 3072..3135), inside an area the client marks as
	// multiway (GameSession's ::multi).
	static final int MULTI_REGION = 48;

	static void addTo(CacheBuilder cache) {
		String name = REGION_X + "_" + REGION_Y;
		cache.putGroup(8, 0, "terrain" + name, terrain());
		cache.putGroup(8, 1, "locs" + name, locs());
		cache.putGroup(8, 2, "terrain" + MULTI_REGION + "_" + MULTI_REGION, terrain());
		cache.putGroup(8, 3, "locs" + MULTI_REGION + "_" + MULTI_REGION, locs());
		// Underlay 0: opcode 1, a 24-bit rgb, then 0.
		cache.putFiles(0, 20, null, new byte[][] { { 1, 0x3c, (byte) 0x8c, 0x28, 0 } });
		// Overlay 0: opcode 1, a 24-bit rgb, then 0.
		cache.putFiles(0, 4, null, new byte[][] { { 1, (byte) 0x80, 0x78, 0x68, 0 } });
	}

	static byte[] terrain() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int plane = 0; plane < 4; plane++) {
			for (int x = 0; x < 64; x++) {
				for (int y = 0; y < 64; y++) {
					if (plane > 0) {
						out.write(0);
						continue;
					}
					if (y == 22) {
						// Overlay shape 0 (full), rotation 0, overlay id 0.
						out.write(2);
						out.write(1);
					}
					out.write(82);
					out.write(1);
					out.write(0);
				}
			}
		}
		return out.toByteArray();
	}

	static byte[] locs() {
		// The wall pieces, then the other locs, grouped by id in ascending order.
		int[][] all = new int[LOCS.length + WALL_TO_Y - WALL_FROM_Y + 1][];
		int count = 0;
		for (int[] loc : LOCS)
			all[count++] = loc;
		for (int y = WALL_FROM_Y; y <= WALL_TO_Y; y++)
			all[count++] = new int[] { y == 22 ? ModelContent.LOC_DOOR : ModelContent.LOC_WALL, WALL_X, y, 0, 0 };
		java.util.Arrays.sort(all, (a, b) -> a[0] != b[0] ? a[0] - b[0] : position(a) - position(b));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int lastId = -1;
		for (int i = 0; i < all.length;) {
			int id = all[i][0];
			smart(out, id - lastId);
			lastId = id;
			int lastPosition = 0;
			for (; i < all.length && all[i][0] == id; i++) {
				smart(out, position(all[i]) - lastPosition + 1);
				lastPosition = position(all[i]);
				out.write(all[i][3] << 2 | all[i][4]);
			}
			smart(out, 0);
		}
		smart(out, 0);
		return out.toByteArray();
	}

	// Plane << 12 | x << 6 | y, all on plane 0.
	private static int position(int[] loc) {
		return loc[1] << 6 | loc[2];
	}

	private static void smart(ByteArrayOutputStream out, int value) {
		if (value < 128) {
			out.write(value);
		} else {
			out.write(value >> 8 | 0x80);
			out.write(value & 0xff);
		}
	}
}
