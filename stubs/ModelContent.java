import java.io.ByteArrayOutputStream;

/**
 * The stand-in's models and what animates and places them, in the plainest form that the client's
 * decoders read: models (archive 5, Model's format: sections, then an 18-byte trailer), a skeleton
 * (archive 6, Skeleton), walk frames (archive 7, AnimationFrame), and in the config archive (0) the
 * sequences (group 25, SequenceType.decode), a graphic (group 26), the NPC (group 24,
 * NpcType.decode), the player's identity kit (group 3: a count, then model ids), the items
 * of ::items (group 10, ItemType) and the locs (group 22, ObjectType.decode).
 *
 * Models are plain boxes: 0 a person (its top half labelled 1, so the walk sways it), 1 a tree
 * trunk, 2 a crate, 3 a wall along the west edge of its tile.
 */
final class ModelContent {
	static final int PERSON = 0, TRUNK = 1, CRATE = 2, WALL = 3;
	static final int WALK = 0, STAND = 1;
	static final int NPC = 0;
	static final int PLAYER_KIT = 0;
	// Locs: a tree (an object, type 10), a crate (type 10), a wall (type 0), a crate that hums
	// (opcode 78: the tone effect, heard up to 8 tiles beyond it) and a door in the wall (type 0, an
	// option and no interact type).
	static final int LOC_TREE = 0, LOC_CRATE = 1, LOC_WALL = 2, LOC_HUMMING_CRATE = 3, LOC_DOOR = 4;

	static void addTo(CacheBuilder cache) {
		int blue = hsl(40, 5, 60), brown = hsl(6, 4, 40), wood = hsl(8, 3, 70), stone = hsl(0, 0, 80);
		cache.putGroup(5, PERSON, null, box(-30, 30, 160, -20, 20, blue, true));
		cache.putGroup(5, TRUNK, null, box(-40, 40, 240, -40, 40, brown, false));
		cache.putGroup(5, CRATE, null, box(-40, 40, 80, -40, 40, wood, false));
		cache.putGroup(5, WALL, null, box(-64, -48, 200, -64, 64, stone, false));
		// Skeleton 0: entry 0 the origin of label 0, entry 1 moves label 1.
		cache.putGroup(6, 0, null, new byte[] { 2, 0, 1, 1, 0, 1, 1 });
		// Frame set 0: the top sways 12 units to one side and the other; frame 4 is the rest pose.
		int[] sway = { 12, 0, -12, 0, 0 };
		byte[][] frames = new byte[sway.length][];
		for (int i = 0; i < sway.length; i++) {
			Bytes frame = new Bytes();
			frame.p2(0);
			frame.p1(2);
			frame.p1(0);
			frame.p1(1);
			frame.smart(sway[i]);
			frames[i] = frame.toArray();
		}
		cache.putFiles(7, 0, null, frames);
		cache.putFiles(0, 25, null, new byte[][] { sequence(new int[] { 0, 1, 2, 3 }, 4), sequence(new int[] { 4 }, 10),
				sequence(new int[] { 4 }, 150) });
		// The graphic of ::graphic (config group 26, SpotAnimation.decode): the crate, held for 150
		// ticks by sequence 2.
		cache.putFiles(0, 26, null, new byte[][] { new Bytes().p1(1).p2(CRATE).p1(2).p2(2).p1(0).toArray() });
		Bytes npc = new Bytes();
		npc.p1(1).p1(1).p2(PERSON);
		npc.p1(2).string("Guard");
		npc.p1(12).p1(1);
		npc.p1(13).p2(STAND);
		npc.p1(14).p2(WALK);
		// Opcodes 30 and 31: two options; 95: combat level 5, shown after the name, and above the
		// player's 3, so that Attack sorts below Walk here.
		npc.p1(30).string("Talk-to").p1(31).string("Attack");
		npc.p1(95).p2(5);
		// Opcode 40: the guard wears red where the person model is blue.
		npc.p1(40).p1(1).p2(blue).p2(hsl(0, 6, 50));
		// Opcode 60: the head an interface shows (script opcode 1201), the person model.
		npc.p1(60).p1(1).p2(PERSON);
		npc.p1(0);
		cache.putFiles(0, 24, null, new byte[][] { npc.toArray() });
		// The items of ::items (config group 10): opcode 1 the model, 2 the name, 35 to 39 the
		// inventory options 0 to 4, so that each kind of item option is there: options 0 to 2 (Eat;
		// Wield and Check), 3 and 4 (Count and Destroy, which replaces the default Drop).
		cache.putFiles(0, 10, null, new byte[][] {
				new Bytes().p1(1).p2(CRATE).p1(2).string("Bread").p1(35).string("Eat").p1(0).toArray(),
				new Bytes().p1(1).p2(TRUNK).p1(2).string("Sword").p1(36).string("Wield").p1(37).string("Check").p1(0)
						.toArray(),
				new Bytes().p1(1).p2(CRATE).p1(2).string("Coins").p1(38).string("Count").p1(39).string("Destroy").p1(0)
						.toArray() });
		cache.putFiles(0, 3, null, new byte[][] { new Bytes().p1(1).p2(PERSON).toArray() });
		// Loc opcodes 2 (name) and 30 to 34 (options): the tree has two options, the crate none.
		cache.putFiles(0, 22, null, new byte[][] {
				new Bytes().p1(5).p1(1).p2(TRUNK).p1(2).string("Tree").p1(30).string("Chop down").p1(31).string("Search")
						.p1(0).toArray(),
				new Bytes().p1(5).p1(1).p2(CRATE).p1(2).string("Crate").p1(0).toArray(),
				new Bytes().p1(1).p1(1).p2(WALL).p1(0).p1(0).toArray(),
				new Bytes().p1(5).p1(1).p2(CRATE).p1(78).p2(AudioContent.TONE).p1(8).p1(0).toArray(),
				new Bytes().p1(1).p1(1).p2(WALL).p1(0).p1(2).string("Door").p1(30).string("Open").p1(0).toArray() });
	}

	/** A 16-bit colour: hue 0..63, saturation 0..7, lightness 0..127. */
	static int hsl(int hue, int saturation, int lightness) {
		return hue << 10 | saturation << 7 | lightness;
	}

	/** Opcode 1 (frame count, durations, frame files, frame sets), then 0. */
	private static byte[] sequence(int[] frameFiles, int duration) {
		Bytes out = new Bytes();
		out.p1(1).p2(frameFiles.length);
		for (int i = 0; i < frameFiles.length; i++)
			out.p2(duration);
		for (int i = 0; i < frameFiles.length; i++)
			out.p2(frameFiles[i]);
		for (int i = 0; i < frameFiles.length; i++)
			out.p2(0);
		return out.p1(0).toArray();
	}

	/**
	 * A box from x0 to x1 and z0 to z1, standing on y 0 and reaching up to -height (up is negative
	 * y), its faces wound so that their normals point out. With labels, its top 4 vertices get
	 * label 1 and the bottom ones label 0.
	 */
	static byte[] box(int x0, int x1, int height, int z0, int z1, int color, boolean labels) {
		int[][] vertices = new int[8][];
		for (int i = 0; i < 8; i++)
			vertices[i] = new int[] { (i & 1) == 0 ? x0 : x1, (i & 4) == 0 ? 0 : -height, (i & 2) == 0 ? z0 : z1 };
		int[][] quads = { { 0, 1, 3, 2 }, { 4, 5, 7, 6 }, { 0, 1, 5, 4 }, { 2, 3, 7, 6 }, { 0, 2, 6, 4 }, { 1, 3, 7, 5 } };
		int[][] faces = new int[12][];
		double cx = (x0 + x1) / 2.0, cy = -height / 2.0, cz = (z0 + z1) / 2.0;
		for (int q = 0; q < 6; q++) {
			int[] quad = quads[q];
			for (int t = 0; t < 2; t++) {
				int[] face = { quad[0], quad[1 + t], quad[2 + t] };
				int[] a = vertices[face[0]], b = vertices[face[1]], c = vertices[face[2]];
				// The model's normal is (B - A) x (C - A); it must point away from the centre.
				long nx = (long) (b[1] - a[1]) * (c[2] - a[2]) - (long) (c[1] - a[1]) * (b[2] - a[2]);
				long ny = (long) (b[2] - a[2]) * (c[0] - a[0]) - (long) (c[2] - a[2]) * (b[0] - a[0]);
				long nz = (long) (b[0] - a[0]) * (c[1] - a[1]) - (long) (c[0] - a[0]) * (b[1] - a[1]);
				double fx = (a[0] + b[0] + c[0]) / 3.0 - cx, fy = (a[1] + b[1] + c[1]) / 3.0 - cy, fz = (a[2] + b[2] + c[2]) / 3.0 - cz;
				if (nx * fx + ny * fy + nz * fz < 0)
					face = new int[] { face[0], face[2], face[1] };
				faces[q * 2 + t] = face;
			}
		}
		Bytes vertexFlags = new Bytes(), faceTypes = new Bytes(), vertexLabels = new Bytes(), faceIndices = new Bytes(),
				colors = new Bytes(), xs = new Bytes(), ys = new Bytes(), zs = new Bytes();
		int[] last = { 0, 0, 0 };
		for (int[] v : vertices) {
			vertexFlags.p1(7);
			xs.smart(v[0] - last[0]);
			ys.smart(v[1] - last[1]);
			zs.smart(v[2] - last[2]);
			last = v;
			vertexLabels.p1(v[1] == 0 ? 0 : 1);
		}
		int previous = 0;
		for (int[] face : faces) {
			faceTypes.p1(1);
			faceIndices.smart(face[0] - previous);
			faceIndices.smart(face[1] - face[0]);
			faceIndices.smart(face[2] - face[1]);
			previous = face[2];
			colors.p2(color);
		}
		Bytes out = new Bytes();
		out.add(vertexFlags).add(faceTypes);
		if (labels)
			out.add(vertexLabels);
		out.add(faceIndices).add(colors).add(xs).add(ys).add(zs);
		out.p2(vertices.length).p2(faces.length).p1(0).p1(0).p1(0).p1(0).p1(0).p1(labels ? 1 : 0);
		out.p2(xs.size()).p2(ys.size()).p2(zs.size()).p2(faceIndices.size());
		return out.toArray();
	}

	/** Big-endian bytes as PacketBuffer's readUByte, readUShortLe and readUnsignedSmart read them. */
	static final class Bytes extends ByteArrayOutputStream {
		Bytes p1(int value) {
			write(value);
			return this;
		}

		Bytes p2(int value) {
			write(value >> 8);
			write(value);
			return this;
		}

		/** A signed smart: one byte for -64..63, else two bytes with the top bit set. */
		Bytes smart(int value) {
			return value >= -64 && value < 64 ? p1(value + 64) : p2(value + 49152);
		}

		Bytes string(String text) {
			for (char c : text.toCharArray())
				write(c);
			write(0);
			return this;
		}

		Bytes add(Bytes other) {
			write(other.buf, 0, other.count);
			return this;
		}

		byte[] toArray() {
			return toByteArray();
		}
	}
}
