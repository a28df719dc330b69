import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Arrays;

/**
 * The stand-in's game session after a login: the game stream with its ISAAC ciphers (the client's
 * seeds for what the client sends, the seeds plus 1 for what it reads). It sends the region and
 * places the player, then every 600 ms reads the client's packets by their sizes and sends the
 * player update (and the NPC update once there is an NPC). Walking moves the player along the
 * path sent; public chat comes back as the player's chat; an added friend gets its status, and a
 * private message and a component's drop are printed (the drop answered with a game message). At login it also sends the friend list state and the sidebar tabs. Typed
 * commands (client packet 138) send one job's packets each: ::npc (an NPC that walks), ::message,
 * ::interface, ::varp [id value], ::design (the appearance screen), ::name (the name screen for 20 ticks),
 * ::close (closes the main interface), ::items, ::bank (the items in a bank, content type 206), ::ground (an item on the ground),
 * ::graphic (a crate graphic on the tile north-east), ::song, ::sound, ::hint,
 * ::friends N (the friend list state), ::chatbox (the chat area's interface for five ticks), ::pm [name]
 * (a private message from name, the player by default), ::hit (a hit on the player), ::duel and
 * ::challenge (a duel request or a challenge from a player, Friend, who appears near by), ::face (the
 * player turned to the tile two east of him), ::tabs (a button whose script selects the friends
 * tab), ::models, ::animodel and ::sprites (InterfaceContent's model, walking model and sprite
 * interfaces), ::camera [dx dy]
 * and ::look [dx dy] (the locked camera moved over and turned to a tile near the player), ::camera
 * reset, ::channel [leave] (a chat channel of the player and one more member, with an interface that
 * shows it), ::hover (an interface with a box shown while the mouse is over its button), ::listeners (an
 * interface whose rows count the events of its target box's listeners; ::listeners stat sends a
 * skill), ::multi (the
 * player moved to a copy of the region in an area the client marks as multiway), ::merge (the player
 * carries a crate for five seconds), ::logout; any other command gets a game message back. The
 * idle packet (10) is answered with the logout packet. Each packet but the periodic input reports is
 * logged with its size.
 */
final class GameSession {
	// Payload sizes of the client's packets (-1 a length byte first), from the client's writes.
	static final int[] CLIENT_SIZES = new int[256];

	static {
		Arrays.fill(CLIENT_SIZES, -3);
		int[][] table = { { 2, 14 }, { 6, 2 }, { 10, 0 }, { 21, 8 }, { 22, 14 }, { 32, 2 }, { 33, 2 }, { 39, 4 },
				{ 40, 4 }, { 41, 8 }, { 43, 16 }, { 46, 2 }, { 48, 8 }, { 49, 12 }, { 54, 2 }, { 56, 10 },
				{ 57, 2 }, { 59, 6 }, { 60, 10 }, { 67, 4 }, { 83, 12 }, { 84, 8 }, { 86, 2 }, { 94, 8 },
				{ 99, 8 }, { 100, 8 }, { 102, 8 }, { 106, 2 }, { 111, 2 }, { 117, -1 }, { 121, 2 },
				{ 125, 12 }, { 126, 6 }, { 130, 6 }, { 136, 2 }, { 138, -1 }, { 139, 2 }, { 148, 8 },
				{ 149, 8 }, { 150, 0 }, { 159, -1 }, { 161, 3 }, { 164, 12 }, { 165, 6 }, { 174, 6 },
				{ 175, 4 }, { 178, 14 }, { 179, 1 }, { 181, 8 }, { 183, 6 }, { 184, 4 }, { 185, 6 },
				{ 186, 6 }, { 187, 6 }, { 3, 8 }, { 193, 6 }, { 196, 8 }, { 201, 2 }, { 205, -1 }, { 215, -1 },
				{ 216, -1 }, { 217, -1 }, { 219, 8 }, { 233, 6 }, { 243, -1 }, { 244, -1 }, { 246, 9 },
				{ 248, 0 }, { 251, 8 }, { 7, -1 }, { 5, 8 }, { 4, 8 } };
		for (int[] entry : table)
			CLIENT_SIZES[entry[0]] = entry[1];
	}

	// The packets this session sends (PacketReader's opcodes in the client).
	static final int REGION = 1, PLAYERS = 3, NPCS = 4, MESSAGE = 6, FRIEND = 8, VARP = 10, OPEN = 13,
			ITEMS = 17, SKILL = 18, SONG = 19, SOUND = 20, HINT = 21, LOGOUT = 25, FRIENDS_STATE = 26, SIDEBAR = 16,
			CLOSE = 14, CHATBOX = 30, PRIVATE = 7, ZONE = 5, GROUND_ITEM = 123, CAMERA = 22, CAMERA_RESET = 23,
			CAMERA_LOOK = 28, CHANNEL = 29, GRAPHIC = 27, MERGE_LOC = 199;
	// The client's packets this session answers.
	static final int COMMAND = 138, PUBLIC_CHAT = 244, ADD_FRIEND = 3, PRIVATE_MESSAGE = 205, IDLE = 10,
			DROP = 125;
	// Tile steps by direction, as Mob.shiftPath takes them.
	static final int[] STEP_X = { -1, 0, 1, -1, 1, -1, 0, 1 }, STEP_Y = { 1, 1, 1, 0, 0, -1, -1, -1 };
	static final int NPC_INDEX = 1;
	// The player of ::duel and ::challenge, who stands two tiles north of the start once asked.
	static final int OTHER_INDEX = 1;
	static final String OTHER_NAME = "Friend";
	// Where a session starts: the start tile (22, 22) of MapContent's region.
	static final int SPAWN_X = MapContent.REGION_X * 64 + 22, SPAWN_Y = MapContent.REGION_Y * 64 + 22;

	private final Socket socket;
	private final DataInputStream in;
	private final DataOutputStream out;
	private final String name;
	private final IsaacRandom inCipher;
	private final IsaacRandom outCipher;
	private final ByteArrayOutputStream pending = new ByteArrayOutputStream();
	private final ArrayDeque<int[]> walkQueue = new ArrayDeque<>();
	// Absolute tile of the player and the south-west corner of the map the client loaded.
	int x = SPAWN_X, y = SPAWN_Y;
	private int baseX, baseY;
	private boolean placed;
	private byte[] chat;
	private int chatEffects;
	// Set by ::hit: the next player update carries a hit block.
	private boolean hit;
	// Set by ::face: the next player update turns the player to the tile two east of him.
	private boolean face;
	// The NPC of ::npc: its tile, whether the client knows it yet, and its walking direction.
	private int npcX = -1, npcY;
	private boolean npcKnown;
	private int npcDirection = 4, npcSteps;
	private int varpValue;
	// Whether the client has been sent the other player (1 when added, 2 when known).
	private int other;
	private int ticks;
	// The tick at which the interface of ::chatbox or ::name closes again, -1 none.
	private int closeTick = -1;

	GameSession(Socket socket, DataInputStream in, DataOutputStream out, String name, int[] seeds) {
		this.socket = socket;
		this.in = in;
		this.out = out;
		this.name = name;
		inCipher = new IsaacRandom(seeds.clone());
		int[] serverSeeds = seeds.clone();
		for (int i = 0; i < 4; i++)
			serverSeeds[i] += 1;
		outCipher = new IsaacRandom(serverSeeds);
	}

	void run() throws IOException {
		sendRegion();
		while (!socket.isClosed()) {
			long start = System.currentTimeMillis();
			while (in.available() > 0)
				readPacket();
			tick();
			flush();
			long wait = 600 - (System.currentTimeMillis() - start);
			if (wait > 0) {
				try {
					Thread.sleep(wait);
				} catch (InterruptedException e) {
					return;
				}
			}
		}
	}

	void readPacket() throws IOException {
		int opcode = in.readUnsignedByte() - inCipher.nextResult((byte) 99) & 0xff;
		int size = CLIENT_SIZES[opcode];
		if (size == -3)
			throw new IOException("unknown client packet " + opcode);
		if (size == -1)
			size = in.readUnsignedByte();
		byte[] data = new byte[size];
		in.readFully(data);
		// Each packet but the periodic input reports (idle, click, camera, focus, mouse, keep-alive).
		if (opcode != IDLE && opcode != 39 && opcode != 175 && opcode != 179 && opcode != 243 && opcode != 150)
			System.out.println(name + " packet " + opcode + ": " + size + " bytes");
		if (opcode >= 215 && opcode <= 217) {
			walk(data, opcode == 216 ? 14 : 0);
		} else if (opcode == PUBLIC_CHAT) {
			chatEffects = (data[0] & 0xff) << 8 | data[1] & 0xff;
			chat = Arrays.copyOfRange(data, 2, data.length);
		} else if (opcode == IDLE) {
			// An idle player is logged out.
			System.out.println(name + " idle: logged out");
			logout();
		} else if (opcode == COMMAND) {
			command(new String(data, 0, Math.max(0, data.length - 1), StandardCharsets.ISO_8859_1).trim());
		} else if (opcode == PRIVATE_MESSAGE) {
			// The name key of the friend, then the text: a length (one byte below 128) and the
			// text packed with the huffman table of TitleContent (every byte 8 bits long).
			long key = 0;
			for (int i = 0; i < 8; i++)
				key = key << 8 | data[i] & 0xff;
			int length = data[8] & 0xff;
			byte[] lengths = new byte[256];
			Arrays.fill(lengths, (byte) 8);
			byte[] text = new byte[length];
			new HuffmanCodec(lengths).decode(data, 0, -1, 9, text, length);
			System.out.println(name + " -> " + decodeName(key) + ": " + new String(text, StandardCharsets.ISO_8859_1));
		} else if (opcode == DROP) {
			// The dragged component's id (bytes 2 1 4 3), the two slots, the target's id (low first).
			int dragged = (data[1] & 0xff) << 24 | (data[0] & 0xff) << 16 | (data[3] & 0xff) << 8 | data[2] & 0xff;
			int target = (data[11] & 0xff) << 24 | (data[10] & 0xff) << 16 | (data[9] & 0xff) << 8 | data[8] & 0xff;
			System.out.println(name + " drop " + (dragged >> 16) + ":" + (dragged & 0xffff) + " on " + (target >> 16) + ":"
					+ (target & 0xffff));
			message("Dropped.");
		} else if (opcode == ADD_FRIEND) {
			long key = 0;
			for (byte b : data)
				key = key << 8 | b & 0xff;
			String friend = decodeName(key);
			Packet packet = new Packet(FRIEND);
			packet.string(friend);
			packet.p2(LoginService.ONLINE.contains(friend) ? 1 : 0);
			send(packet, -1);
		}
	}

	/**
	 * The walk packets: the first waypoint's absolute x and y, then signed offsets of the others
	 * (the minimap's walk packet has 14 more bytes at its end).
	 */
	private void walk(byte[] data, int trailer) {
		walkQueue.clear();
		int firstX = (data[0] & 0xff) << 8 | data[1] & 0xff;
		int firstY = (data[2] & 0xff) << 8 | data[3] & 0xff;
		int count = (data.length - 4 - trailer) / 2;
		int currentX = x, currentY = y;
		int[][] points = new int[count + 1][];
		points[0] = new int[] { firstX, firstY };
		for (int i = 0; i < count; i++)
			points[i + 1] = new int[] { firstX + data[4 + 2 * i], firstY + data[5 + 2 * i] };
		for (int[] point : points) {
			if (Math.abs(point[0] - currentX) > 104 || Math.abs(point[1] - currentY) > 104)
				break;
			while (currentX != point[0] || currentY != point[1]) {
				int dx = Integer.signum(point[0] - currentX), dy = Integer.signum(point[1] - currentY);
				walkQueue.add(new int[] { direction(dx, dy) });
				currentX += dx;
				currentY += dy;
			}
		}
	}

	static int direction(int dx, int dy) {
		for (int d = 0; d < 8; d++)
			if (STEP_X[d] == dx && STEP_Y[d] == dy)
				return d;
		throw new IllegalArgumentException(dx + "," + dy);
	}

	private void command(String command) throws IOException {
		System.out.println(name + " ::" + command);
		String word = command.split(" ")[0].toLowerCase();
		if (word.equals("npc")) {
			npcX = x + 2;
			npcY = y;
			npcKnown = false;
			npcSteps = 0;
		} else if (word.equals("message")) {
			message("A message from the stand-in server.");
		} else if (word.equals("interface") || word.equals("tabs")) {
			openInterface(word.equals("tabs") ? InterfaceContent.TABS : InterfaceContent.BUTTON);
		} else if (word.equals("models") || word.equals("animodel")) {
			openInterface(word.equals("models") ? InterfaceContent.MODELS : InterfaceContent.ANIMATED);
		} else if (word.equals("sprites")) {
			openInterface(InterfaceContent.SPRITES);
		} else if (word.equals("varp")) {
			// ::varp toggles varp 1; ::varp id value sets a varp (the settings are 2 to 9).
			String[] words = command.split(" ");
			int id = words.length > 2 ? Integer.parseInt(words[1]) : 1;
			varpValue = words.length > 2 ? Integer.parseInt(words[2]) : varpValue == 0 ? 1 : 0;
			Packet packet = new Packet(VARP);
			packet.p2(id);
			packet.p1(varpValue);
			send(packet, 0);
			message("Varp " + id + " is now " + varpValue + ".");
		} else if (word.equals("design") || word.equals("name")) {
			// The appearance screen, or the name screen, which takes the keys, so that it closes
			// by itself after 20 ticks.
			openInterface(word.equals("design") ? InterfaceContent.DESIGN : InterfaceContent.NAME);
			if (word.equals("name"))
				closeTick = ticks + 20;
		} else if (word.equals("close")) {
			send(new Packet(CLOSE), 0);
		} else if (word.equals("items") || word.equals("bank")) {
			// ::bank opens the bank (items that move by the insert mode) and fills it instead.
			if (word.equals("bank")) {
				openInterface(InterfaceContent.BANK);
			}
			Packet packet = new Packet(ITEMS);
			packet.p4((word.equals("bank") ? InterfaceContent.BANK : InterfaceContent.INVENTORY) << 16 | 1);
			packet.p2(3);
			for (int slot = 0; slot < 3; slot++) {
				packet.p1(slot == 2 ? 255 : slot + 1);
				if (slot == 2)
					packet.p4(1000);
				packet.p2(slot + 1);
			}
			send(packet, -2);
		} else if (word.equals("song")) {
			Packet packet = new Packet(SONG);
			packet.p2(AudioContent.SECOND_SONG);
			send(packet, 0);
		} else if (word.equals("sound")) {
			Packet packet = new Packet(SOUND);
			packet.p2(AudioContent.EFFECT);
			packet.p1(1);
			packet.p2(0);
			send(packet, 0);
		} else if (word.equals("ground")) {
			// Item 0 on the tile east of the player: the zone's corner, then the tile in it (x in
			// bits 4-6, y in bits 0-2, sent plus 128 low byte first), the item id and the amount.
			int tileX = x - baseX + 1, tileY = y - baseY;
			Packet zone = new Packet(ZONE);
			zone.p1(tileX & ~7);
			zone.p1(tileY & ~7);
			send(zone, 0);
			Packet item = new Packet(GROUND_ITEM);
			item.p1(((tileX & 7) << 4 | tileY & 7) + 128);
			item.p1(0);
			item.p1(0);
			item.p2(0);
			item.p2(1);
			send(item, 0);
		} else if (word.equals("graphic")) {
			// The crate graphic on the tile north-east of the player, 100 ticks (2 s) after it is sent: the
			// zone's corner, then the tile (x in bits 4-6, y in bits 0-2), the graphic, its height
			// and the delay.
			int tileX = x - baseX + 1, tileY = y - baseY + 1;
			Packet zone = new Packet(ZONE);
			zone.p1(tileX & ~7);
			zone.p1(tileY & ~7);
			send(zone, 0);
			Packet graphic = new Packet(GRAPHIC);
			graphic.p1((tileX & 7) << 4 | tileY & 7);
			graphic.p2(0);
			graphic.p1(0);
			graphic.p2(100);
			send(graphic, 0);
		} else if (word.equals("hover")) {
			openInterface(InterfaceContent.HOVER);
		} else if (word.equals("listeners")) {
			// ::listeners stat sends a skill instead: skill 0 at 100 experience, level 2.
			Packet packet = new Packet(command.endsWith(" stat") ? SKILL : OPEN);
			if (command.endsWith(" stat")) {
				packet.p1(0);
				packet.p4(100);
				packet.p1(2);
			} else
				packet.p2(InterfaceContent.LISTENERS);
			send(packet, 0);
		} else if (word.equals("multi")) {
			// The player moves to the start tile of MapContent's copy of the region at 48, 48.
			x = MapContent.MULTI_REGION * 64 + 22;
			y = MapContent.MULTI_REGION * 64 + 22;
			walkQueue.clear();
			placed = false;
			sendRegion();
		} else if (word.equals("merge")) {
			// The player carries the crate at his region's tile 24, 20 for 250 cycles (5 seconds): the
			// zone's corner, then the far y and x bounds (0, the second one negated), the start and
			// end cycles (low byte plus 128 first), the shape (type 10, rotation 0), the loc id, the
			// tile in the zone (x in bits 4-6, negated), the near y and x bounds (plus 128) and the
			// player's index (low byte first).
			int tileX = (x & ~63) + 24 - baseX, tileY = (y & ~63) + 20 - baseY;
			Packet zone = new Packet(ZONE);
			zone.p1(tileX & ~7);
			zone.p1(tileY & ~7);
			send(zone, 0);
			Packet merge = new Packet(MERGE_LOC);
			merge.p1(0);
			merge.p1(128);
			merge.p1(0);
			merge.p1(10 << 2);
			merge.p1(ModelContent.LOC_CRATE + 128);
			merge.p1(0);
			merge.p1(128);
			merge.p1(250 + 128 & 0xff);
			merge.p1(250 >> 8);
			merge.p1(-((tileX & 7) << 4 | tileY & 7) & 0xff);
			merge.p1(128);
			merge.p1(128);
			merge.p2le(2047);
			send(merge, 0);
		} else if (word.equals("hint") && command.endsWith(" tile")) {
			// An arrow over the tile two west of the player, 40 units up.
			Packet packet = new Packet(HINT);
			packet.p1(2);
			packet.p2(x - 2);
			packet.p2(y);
			packet.p1(20);
			send(packet, 0);
		} else if (word.equals("hint")) {
			Packet packet = new Packet(HINT);
			packet.p1(1);
			packet.p2(NPC_INDEX);
			packet.p1(0);
			packet.p2(0);
			send(packet, 0);
		} else if (word.equals("friends")) {
			// ::friends N sends the friend list state N (0 loading, 1 connecting, 2 loaded).
			String[] words = command.split(" ");
			Packet packet = new Packet(FRIENDS_STATE);
			packet.p1(words.length > 1 ? Integer.parseInt(words[1]) : 2);
			send(packet, 0);
		} else if (word.equals("pm")) {
			String[] words = command.split(" ");
			privateMessage(words.length > 1 ? words[1] : name, "A private message from the stand-in.");
		} else if (word.equals("chatbox")) {
			// Keys go to the chat box interface and not to the chat line while it is open, so it
			// closes by itself after five ticks.
			Packet packet = new Packet(CHATBOX);
			packet.p2(InterfaceContent.CHAT);
			send(packet, 0);
			closeTick = ticks + 5;
		} else if (word.equals("camera") || word.equals("look")) {
			// ::camera [dx dy] moves the camera 600 up over the tile dx, dy from the player (-4, -6
			// by default), ::look [dx dy] turns it to the tile dx, dy from the player (the player's
			// own by default), ::camera reset frees it.
			String[] words = command.split(" ");
			if (words.length > 1 && words[1].equals("reset")) {
				send(new Packet(CAMERA_RESET), 0);
				return;
			}
			boolean look = word.equals("look");
			int dx = words.length > 2 ? Integer.parseInt(words[1]) : look ? 0 : -4;
			int dy = words.length > 2 ? Integer.parseInt(words[2]) : look ? 0 : -6;
			Packet packet = new Packet(look ? CAMERA_LOOK : CAMERA);
			packet.p1(x - baseX + dx);
			packet.p1(y - baseY + dy);
			packet.p2(look ? 100 : 600);
			packet.p1(look ? 2 : 8);
			packet.p1(look ? 40 : 100);
			send(packet, 0);
		} else if (word.equals("channel")) {
			// ::channel joins a channel of the player and one more member and opens the interface
			// whose button shows the member count and the second name; ::channel leave leaves it.
			Packet packet = new Packet(CHANNEL);
			if (!command.endsWith("leave")) {
				packet.string("Stand-in");
				packet.p1(2);
				String[] names = { name, "Friend" };
				for (int index = 0; index < 2; index++) {
					packet.string(names[index]);
					packet.p2(index + 1);
					packet.p1(index);
				}
			}
			send(packet, -2);
			openInterface(InterfaceContent.CHANNEL);
		} else if (word.equals("duel") || word.equals("challenge")) {
			// A duel request or a challenge from the other player, who then stands near by; the
			// client's accept comes back as packet 136 or 139.
			if (other == 0)
				other = 1;
			message(word.equals("duel") ? OTHER_NAME + ":duelreq:" : OTHER_NAME + ":chalreq:wishes to fight you.");
		} else if (word.equals("hit")) {
			hit = true;
		} else if (word.equals("face")) {
			face = true;
		} else if (word.equals("logout")) {
			logout();
		} else {
			message("Unknown command: " + command);
		}
	}

	/**
	 * A private message from the player named: the name, the sender's rights, then the text's
	 * length and the text packed with TitleContent's huffman table, as the client sends its own.
	 */
	private void privateMessage(String from, String text) {
		byte[] bytes = text.getBytes(StandardCharsets.ISO_8859_1);
		byte[] lengths = new byte[256];
		Arrays.fill(lengths, (byte) 8);
		byte[] packed = new byte[bytes.length];
		int size = new HuffmanCodec(lengths).encode(bytes.length, bytes, packed, 256, 0, 0);
		Packet packet = new Packet(PRIVATE);
		packet.string(from);
		packet.p1(0);
		packet.p1(bytes.length);
		packet.bytes(Arrays.copyOf(packed, size));
		send(packet, -1);
	}

	private void logout() throws IOException {
		send(new Packet(LOGOUT), 0);
		flush();
		socket.close();
	}

	private void message(String text) {
		Packet packet = new Packet(MESSAGE);
		packet.string(text);
		send(packet, -1);
	}

	/**
	 * The first packets of a session: the region around the player.
	 */
	private void sendRegion() {
		int chunkX = x >> 3, chunkY = y >> 3;
		baseX = chunkX * 8 - 48;
		baseY = chunkY * 8 - 48;
		int regions = ((chunkX + 6) / 8 - (chunkX - 6) / 8 + 1) * ((chunkY + 6) / 8 - (chunkY - 6) / 8 + 1);
		Packet packet = new Packet(REGION);
		packet.p1(0);
		packet.p2le(0);
		for (int i = 0; i < regions * 4; i++)
			packet.p4le(0);
		packet.p2(chunkY);
		packet.p2(chunkX);
		packet.p2le(0);
		send(packet, -2);
		Packet lists = new Packet(FRIENDS_STATE);
		lists.p1(2);
		send(lists, 0);
		// The side panel's tabs: 0 the inventory, 1 the friend list, 2 the logout button, 3 the options.
		int[] tabs = { InterfaceContent.INVENTORY, InterfaceContent.FRIENDS, InterfaceContent.LOGOUT,
				InterfaceContent.OPTIONS };
		for (int tab = 0; tab < tabs.length; tab++) {
			Packet sidebar = new Packet(SIDEBAR);
			sidebar.p1(tab);
			sidebar.p2(tabs[tab]);
			send(sidebar, 0);
		}
	}

	private void tick() {
		ticks++;
		if (ticks == closeTick)
			send(new Packet(CLOSE), 0);
		Bits bits = new Bits();
		Packet blocks = new Packet(-1);
		bits.add(1, 1);
		if (!placed) {
			placed = true;
			bits.add(2, 3);
			bits.add(2, 0);
			bits.add(7, x - baseX);
			bits.add(7, y - baseY);
			bits.add(1, 1);
			bits.add(1, 1);
			byte[] look = appearance(name);
			blocks(blocks, 2);
			blocks.p1(look.length + 128 & 0xff);
			blocks.reversed(look);
		} else if (!walkQueue.isEmpty()) {
			int direction = walkQueue.poll()[0];
			x += STEP_X[direction];
			y += STEP_Y[direction];
			bits.add(2, 1);
			bits.add(3, direction);
			bits.add(1, chat != null || hit || face ? 1 : 0);
			if (chat != null || hit || face)
				blocks(blocks, 0);
		} else {
			bits.add(2, 0);
			bits.add(1, chat != null || hit || face ? 1 : 0);
			if (chat != null || hit || face)
				blocks(blocks, 0);
		}
		chat = null;
		hit = false;
		face = false;
		bits.add(8, other == 2 ? 1 : 0);
		if (other == 2)
			bits.add(1, 0);
		if (other == 1) {
			other = 2;
			bits.add(11, OTHER_INDEX);
			bits.add(5, SPAWN_X - x & 31);
			bits.add(5, SPAWN_Y + 2 - y & 31);
			bits.add(1, 1);
			bits.add(1, 1);
			byte[] look = appearance(OTHER_NAME);
			blocks.p1(2);
			blocks.p1(look.length + 128 & 0xff);
			blocks.reversed(look);
		}
		bits.add(11, 2047);
		Packet packet = new Packet(PLAYERS);
		packet.bytes(bits.toBytes());
		packet.bytes(blocks.data.toByteArray());
		send(packet, -2);
		if (npcX >= 0)
			sendNpcs();
	}

	/**
	 * The mask and the chat and hit blocks of the player update, with the other mask bits given:
	 * a hit (0x100) needs the second mask byte (0x20). The hit is 3 damage of type 1, health 7 of 10.
	 */
	private void blocks(Packet blocks, int mask) {
		mask |= (chat != null ? 0x40 : 0) | (hit ? 0x20 : 0) | (face ? 0x80 : 0);
		blocks.p1(mask);
		if (hit)
			blocks.p1(0x100 >> 8);
		if (chat != null)
			chatBlock(blocks);
		if (face) {
			blocks.p2le(x + 2);
			blocks.p2(y);
		}
		if (hit) {
			blocks.p1(128 - 3 & 0xff);
			blocks.p1(128 - 1 & 0xff);
			blocks.p1(128 - 7 & 0xff);
			blocks.p1(10);
		}
	}

	private void chatBlock(Packet blocks) {
		blocks.p2(chatEffects);
		blocks.p1(0);
		blocks.p1(-chat.length & 0xff);
		blocks.reversed(chat);
	}

	/**
	 * The NPC of ::npc walks four tiles east and back, one tile a tick.
	 */
	private void sendNpcs() {
		Bits bits = new Bits();
		if (!npcKnown) {
			bits.add(8, 0);
			bits.add(15, NPC_INDEX);
			bits.add(5, npcX - x & 31);
			bits.add(5, npcY - y & 31);
			bits.add(1, 1);
			bits.add(14, 0);
			bits.add(1, 0);
			npcKnown = true;
		} else {
			if (npcSteps++ % 4 == 0)
				npcDirection = npcDirection == 4 ? 3 : 4;
			npcX += STEP_X[npcDirection];
			bits.add(8, 1);
			bits.add(1, 1);
			bits.add(2, 1);
			bits.add(3, npcDirection);
			bits.add(1, 0);
		}
		bits.add(15, 32767);
		Packet packet = new Packet(NPCS);
		packet.bytes(bits.toBytes());
		send(packet, -2);
	}

	/**
	 * The look block as Player.readAppearance reads it: gender, skull and prayer icon, 12 kits,
	 * 5 colours, 7 animations (none), the name and the combat level.
	 */
	private byte[] appearance(String name) {
		Packet look = new Packet(-1);
		look.p1(0);
		look.p1(-1);
		look.p1(-1);
		// The torso slot (4) wears identity kit ModelContent.PLAYER_KIT (256 + id, two bytes).
		for (int slot = 0; slot < 12; slot++)
			if (slot == 4)
				look.p2(256 + ModelContent.PLAYER_KIT);
			else
				look.p1(0);
		for (int part = 0; part < 5; part++)
			look.p1(0);
		// Animations 0 (stand) and 5 (walk).
		for (int i = 0; i < 7; i++)
			look.p2(i == 0 ? ModelContent.STAND : i == 5 ? ModelContent.WALK : 65535);
		// The name as players see it, as the client shows a name key (Text.getName).
		look.string(new String(ItemType.createText((byte) -66, name).getName(127).toBytes(0), StandardCharsets.ISO_8859_1));
		look.p1(3);
		return look.data.toByteArray();
	}

	/** Opens the interface as the main one. */
	private void openInterface(int id) {
		Packet packet = new Packet(OPEN);
		packet.p2(id);
		send(packet, 0);
	}

	/** Frames a packet: the opcode through the cipher, a length (size -1 a byte, -2 a short), the payload. */
	private void send(Packet packet, int size) {
		byte[] payload = packet.data.toByteArray();
		pending.write(packet.opcode + outCipher.nextResult((byte) 99));
		if (size == -1)
			pending.write(payload.length);
		else if (size == -2) {
			pending.write(payload.length >> 8);
			pending.write(payload.length);
		}
		pending.write(payload, 0, payload.length);
	}

	void flush() throws IOException {
		if (pending.size() == 0 || socket.isClosed())
			return;
		out.write(pending.toByteArray());
		out.flush();
		pending.reset();
	}

	static String decodeName(long key) {
		StringBuilder text = new StringBuilder();
		while (key != 0) {
			int c = (int) (key % 37);
			key /= 37;
			text.append(c == 0 ? '_' : c <= 26 ? (char) ('a' + c - 1) : (char) ('0' + c - 27));
		}
		return text.reverse().toString();
	}

	/** A packet being built: big-endian unless named otherwise. */
	static final class Packet {
		final int opcode;
		final ByteArrayOutputStream data = new ByteArrayOutputStream();

		Packet(int opcode) {
			this.opcode = opcode;
		}

		void p1(int value) {
			data.write(value);
		}

		void p2(int value) {
			data.write(value >> 8);
			data.write(value);
		}

		void p2le(int value) {
			data.write(value);
			data.write(value >> 8);
		}

		void p4(int value) {
			p2(value >> 16);
			p2(value);
		}

		void p4le(int value) {
			p2le(value);
			p2le(value >> 16);
		}

		void string(String text) {
			bytes(text.getBytes(StandardCharsets.ISO_8859_1));
			data.write(0);
		}

		void bytes(byte[] bytes) {
			data.write(bytes, 0, bytes.length);
		}

		/** Bytes in reverse order, as PacketBuffer.readBytes reads them. */
		void reversed(byte[] bytes) {
			for (int i = bytes.length - 1; i >= 0; i--)
				data.write(bytes[i]);
		}
	}

	/** Bit fields, most significant bit first, as PacketReader.readBitField reads them. */
	static final class Bits {
		private final ByteArrayOutputStream data = new ByteArrayOutputStream();
		private int current, count;

		void add(int width, int value) {
			for (int bit = width - 1; bit >= 0; bit--) {
				current = current << 1 | value >> bit & 1;
				if (++count == 8) {
					data.write(current);
					current = 0;
					count = 0;
				}
			}
		}

		byte[] toBytes() {
			if (count > 0)
				data.write(current << 8 - count);
			current = 0;
			count = 0;
			return data.toByteArray();
		}
	}
}
