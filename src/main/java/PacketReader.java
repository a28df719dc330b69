/**
 * The buffer of the game connection's packets. Besides the byte reads and writes of PacketBuffer
 * it writes cipher-keyed opcodes and reads bit fields (most significant bit first) between
 * beginBitAccess and endBitAccess.
 */
final class PacketReader extends PacketBuffer {
	// Time of the last packet of each of 32 kinds.
	static long[] inboundTimes = new long[32];
	private int bitPosition;
	// Keys the opcodes of the game connection; set at login.
	IsaacRandom cipher;

	PacketReader(int size) {
		super(size);
	}

	/**
	 * Reads and handles one packet of the game connection; false when none is complete yet.
	 */
	static final boolean readPacket(boolean check) {
		SocketStream stream = Session.connection;
		if (stream == null)
			return false;
		PacketReader in = Mob.bitBuffer;
		try {
			int available = stream.available(0);
			if (Packets.opcode == -1) {
				if (available < 1)
					return false;
				stream.read(0, in.buffer, true, 1);
				available--;
				Packets.opcode = in.buffer[0] - in.cipher.nextResult((byte) 99) & 0xff;
				SceneHelper.packetSize = SIZES[Packets.opcode];
			}
			if (SceneHelper.packetSize == -1) {
				if (available < 1)
					return false;
				stream.read(0, in.buffer, true, 1);
				available--;
				SceneHelper.packetSize = in.buffer[0] & 0xff;
			}
			if (SceneHelper.packetSize == -2) {
				if (available < 2)
					return false;
				stream.read(0, in.buffer, true, 2);
				available -= 2;
				in.position = 0;
				SceneHelper.packetSize = in.readUShortLe((byte) 120);
			}
			if (available < SceneHelper.packetSize)
				return false;
			in.position = 0;
			stream.read(0, in.buffer, true, SceneHelper.packetSize);
			inboundTimes[Packets.opcode & 31] = Clock.currentTime;
			ErrorReporter.idleTicks = 0;
			int opcode = Packets.opcode;
			handle(in, opcode);
			if (opcode == Packets.opcode)
				Packets.opcode = -1;
			return true;
		} catch (java.io.IOException e) {
			LoginHandler.connectionLost();
			return false;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "PacketReader.readPacket(" + check + ')');
		}
	}

	// The packets of the game stream that are not scene packets.
	static final int REGION = 1, DYNAMIC_REGION = 2, PLAYERS = 3, NPCS = 4, ZONE = 5,
			MESSAGE = 6, PRIVATE_MESSAGE = 7, FRIEND = 8, IGNORES = 9, VARP = 10,
			VARP_LARGE = 11, VARBIT = 12, OPEN = 13, CLOSE = 14, WALKABLE = 15, SIDEBAR = 16,
			ITEMS = 17, SKILL = 18, SONG = 19, SOUND = 20, HINT = 21, CAMERA = 22,
			CAMERA_RESET = 23, LOGOUT = 25, FRIENDS_STATE = 26, CAMERA_LOOK = 28, CHANNEL = 29, CHATBOX = 30;

	// Payload sizes of the inbound packets by opcode: -1 a byte length first, -2 a short length,
	// -3 not a packet of this protocol.
	static final int[] SIZES = new int[256];

	static {
		java.util.Arrays.fill(SIZES, -3);
		int[][] table = { { 24, 3 }, { 190, 7 }, { 31, 3 }, { 123, 7 }, { 54, 5 }, { 199, 14 },
				{ 136, 10 }, { 147, 15 }, { 114, 7 }, { 27, 6 }, { 57, 7 }, { REGION, -2 },
				{ DYNAMIC_REGION, -2 }, { PLAYERS, -2 }, { NPCS, -2 }, { ZONE, 2 }, { MESSAGE, -1 },
				{ PRIVATE_MESSAGE, -1 }, { FRIEND, -1 }, { IGNORES, -2 }, { VARP, 3 }, { VARP_LARGE, 6 },
				{ VARBIT, 6 }, { OPEN, 2 }, { CLOSE, 0 }, { WALKABLE, 2 }, { SIDEBAR, 3 },
				{ ITEMS, -2 }, { SKILL, 6 }, { SONG, 2 }, { SOUND, 5 },
				{ HINT, 6 }, { CAMERA, 6 }, { CAMERA_RESET, 0 }, { LOGOUT, 0 }, { FRIENDS_STATE, 1 },
				{ CHATBOX, 2 }, { CAMERA_LOOK, 6 }, { CHANNEL, -2 } };
		for (int[] entry : table)
			SIZES[entry[0]] = entry[1];
	}


	/**
	 * Hands one complete packet to its handler.
	 */
	private static void handle(PacketReader in, int opcode) {
		if (opcode == REGION || opcode == DYNAMIC_REGION) {
			SceneObjectLoader.loadRegionTables(opcode == DYNAMIC_REGION, (byte) 60);
		} else if (opcode == PLAYERS) {
			readPlayers(in, SceneHelper.packetSize);
		} else if (opcode == NPCS) {
			readNpcs(in, SceneHelper.packetSize);
		} else if (opcode == ZONE) {
			RegionBaseY.baseY = in.readUByte((byte) 100);
			RegionBaseX.baseX = in.readUByte((byte) 100);
		} else if (opcode == MESSAGE) {
			// "name:duelreq:" is the named player's duel request, shown with the duel text;
			// "name:chalreq:text" a challenge with its own text. Anything else is a game message.
			Text text = in.readString((byte) 122);
			int duel = text.indexOf(0, MapRegionLoader.duelRequestTag);
			int challenge = text.indexOf(0, FloorUnderlay.chalreqPrefix);
			if (duel != -1)
				Input.addMessage((byte) 0, text.substring(duel, 0, 0), ClientState.duelRequestText, 4);
			else if (challenge != -1)
				Input.addMessage((byte) 0, text.substring(challenge, 0, 0),
						text.substringFrom(challenge + FloorUnderlay.chalreqPrefix.length((byte) 0), 0), 8);
			else
				Input.addMessage((byte) 0, null, text, 0);
		} else if (opcode == PRIVATE_MESSAGE) {
			Text name = in.readString((byte) 122);
			int rights = in.readUByte((byte) 100);
			Text text = InputListenerBase.read(0, in, 100);
			Input.addMessage((byte) 0, name, text, rights > 0 ? 7 : 3);
		} else if (opcode == FRIEND) {
			Text name = in.readString((byte) 122);
			setFriend(name, in.readUShortLe((byte) 120));
		} else if (opcode == FRIENDS_STATE) {
			// 0 loading, 1 connecting, 2 loaded: the friend and ignore lists show only when loaded.
			ActionInfo.friendListState = in.readUByte((byte) 100);
			TabState.redrawSidebar = true;
		} else if (opcode == IGNORES) {
			ItemType.ignoreCount = SceneHelper.packetSize / 8;
			for (int index = 0; index < ItemType.ignoreCount; index++)
				PatchLoader.ignoredKeys[index] = in.readLong(-29916);
		} else if (opcode == VARP || opcode == VARP_LARGE) {
			int id = in.readUShortLe((byte) 120);
			int value = opcode == VARP ? (byte) in.readUByte((byte) 100) : in.readIntFrom(-120);
			ConfigState.values[id] = value;
			ConfigSync.apply(15529, id);
		} else if (opcode == VARBIT) {
			int id = in.readUShortLe((byte) 120);
			FlagWriter.write((byte) 0, id, in.readIntFrom(-120));
		} else if (opcode == OPEN) {
			MainView.open(in.readUShortLe((byte) 120), (byte) 0);
			// A dialogue continued (FrameSet, action 35) waits for the next interface.
			ExceptionWrapper.markedRow = -1;
			TabState.redrawSidebar = true;
			ChatState.redrawChatbox = true;
		} else if (opcode == CLOSE) {
			MainView.open(-1, (byte) 0);
			Screens.fullScreenInterfaceId = -1;
			Mouse.sidebarInterfaceId = -1;
			HuffmanCodec.chatInterface = -1;
			LoadScreen.selectionState = -1;
			ExceptionWrapper.markedRow = -1;
			TabState.redrawSidebar = true;
			ChatState.redrawChatbox = true;
		} else if (opcode == CHATBOX) {
			// The interface shown in the chat box in place of the messages, until CLOSE.
			HuffmanCodec.chatInterface = in.readUShortLe((byte) 120);
			ChatState.redrawChatbox = true;
		} else if (opcode == WALKABLE) {
			int id = in.readUShortLe((byte) 120);
			InterfaceComponent.walkableInterfaceId = id == 65535 ? -1 : id;
		} else if (opcode == SIDEBAR) {
			int tab = in.readUByte((byte) 100);
			int id = in.readUShortLe((byte) 120);
			MenuBox.sidebarInterfaces[tab] = id == 65535 ? -1 : id;
			TabState.redrawSidebar = true;
		} else if (opcode == ITEMS) {
			InterfaceComponent component = CacheableNode.getComponent(in.readIntFrom(-120), 0);
			int count = in.readUShortLe((byte) 120);
			for (int slot = 0; slot < count; slot++) {
				int amount = in.readUByte((byte) 100);
				if (amount == 255)
					amount = in.readIntFrom(-120);
				int item = in.readUShortLe((byte) 120);
				// Kept as sent, the item id + 1 (0 an empty slot), as the inventory's readers take it.
				if (component != null && slot < component.itemIds.length) {
					component.itemIds[slot] = item;
					component.itemCounts[slot] = amount;
				}
			}
			if (component != null) {
				for (int slot = count; slot < component.itemIds.length; slot++) {
					component.itemIds[slot] = -1;
					component.itemCounts[slot] = 0;
				}
				// The amounts by slot under the inventory's id, as the scripts' count lookup
				// (client.lookupValue) finds them: those of the component decoded now, which is
				// decoded anew when its interface opens again.
				IntArrayEntry amounts = (IntArrayEntry) Params.table.findFirstWithKey(39, component.id);
				if (amounts == null) {
					amounts = new IntArrayEntry();
					Params.table.insert((byte) 80, amounts, component.id);
				}
				amounts.values = component.itemCounts;
			}
			TabState.redrawSidebar = true;
			Renderer.invTransmit = true;
		} else if (opcode == SKILL) {
			int skill = in.readUByte((byte) 100);
			Patch.experience[skill] = in.readIntFrom(-120);
			InterfaceComponent.currentLevels[skill] = in.readUByte((byte) 100);
			TabState.redrawSidebar = true;
			Renderer.statTransmit = true;
		} else if (opcode == SONG) {
			int song = in.readUShortLe((byte) 120);
			ClientHelpers.playMusic(song == 65535 ? -1 : song, -64);
		} else if (opcode == SOUND) {
			int id = in.readUShortLe((byte) 120);
			int loops = in.readUByte((byte) 100);
			GameEvents.playSound(id, loops, in.readUShortLe((byte) 120), -116);
		} else if (opcode == HINT) {
			HintArrow.type = in.readUByte((byte) 100);
			if (HintArrow.type == 1)
				Player.hintNpcIndex = in.readUShortLe((byte) 120);
			else if (HintArrow.type == 10)
				HintTarget.playerIndex = in.readUShortLe((byte) 120);
			else if (HintArrow.type == 2) {
				// A tile: its x and y, and the arrow's height over it (halved); the arrow stands
				// at the tile's centre, 64 fine units in on each axis.
				MarkerState.markerX = in.readUShortLe((byte) 120);
				Session.markerY = in.readUShortLe((byte) 120);
				GameFrame.mode = in.readUByte((byte) 100);
				FrameAnimation.baseOffset = Store.baseOffsetY = 64;
			}
			in.position = SceneHelper.packetSize;
		} else if (opcode == CAMERA) {
			InputState.focusX = in.readUByte((byte) 100);
			RegionIds.focusY = in.readUByte((byte) 100);
			Collision.heightOffset = in.readUShortLe((byte) 120);
			ObjectLists.cameraSpeed = in.readUByte((byte) 100);
			CameraSmoothing.acceleration = in.readUByte((byte) 100);
			Session.followCamera = true;
		} else if (opcode == CAMERA_LOOK) {
			// The tile the locked camera turns to and the height above it, with the turn's speed.
			Player.lookX = in.readUByte((byte) 100);
			CameraTarget.lookY = in.readUByte((byte) 100);
			CameraOffset.lookHeight = in.readUShortLe((byte) 120);
			Settings.turnSpeed = in.readUByte((byte) 100);
			MenuState.turnAcceleration = in.readUByte((byte) 100);
			Session.followCamera = true;
		} else if (opcode == CHANNEL) {
			// The joined chat channel: its name, then each member's name, world and rank; empty
			// when the player has left it.
			Mob.chatBuffer = SceneHelper.packetSize == 0 ? null : in.readString((byte) 122);
			Archive.memberCount = SceneHelper.packetSize == 0 ? 0 : in.readUByte((byte) 100);
			ChatChannel.members = new ChatChannel.Member[Archive.memberCount];
			for (int index = 0; index < Archive.memberCount; index++) {
				ChatChannel.Member member = ChatChannel.members[index] = new ChatChannel.Member();
				member.name = in.readString((byte) 122);
				member.world = in.readUShortLe((byte) 120);
				member.rank = in.readUByte((byte) 100);
			}
		} else if (opcode == CAMERA_RESET) {
			Session.followCamera = false;
		} else if (opcode == LOGOUT) {
			LoginHandler.logout(0);
		} else if (SIZES[opcode] != -3) {
			SceneObjectLoader.handleSceneOpcode(true);
		} else {
			throw new IllegalStateException("opcode " + opcode);
		}
	}

	/**
	 * Adds the friend or updates the world the friend is on (0 offline).
	 */
	private static void setFriend(Text text, int world) {
		int index = 0;
		long key = text.toEncoded(255);
		while (index < ClientState.friendCount && Dispatcher.friendHashes[index] != key)
			index++;
		if (index == ClientState.friendCount) {
			if (index == Js5Archive.friendNames.length)
				return;
			Js5Archive.friendNames[index] = BitMath.decodeName(key, 126).getName(127);
			Dispatcher.friendHashes[index] = key;
			ClientState.friendCount++;
		}
		CacheManager.friendWorlds[index] = world;
		TabState.redrawSidebar = true;
	}

	/**
	 * Reads the player update: the moves of the local player, of the players in view and of the
	 * players coming into view, as bit fields, then the update blocks of the players flagged.
	 */
	static final void readPlayers(PacketReader in, int size) {
		int flagged = 0;
		in.beginBitAccess(0);
		Player local = Text.localPlayer;
		if (in.readBitField(1, 0) == 1) {
			int kind = in.readBitField(2, 0);
			step(in, local, kind);
			if (kind == 3) {
				local.level = in.readBitField(2, 0);
				int x = in.readBitField(7, 0);
				int y = in.readBitField(7, 0);
				boolean teleport = in.readBitField(1, 0) == 1;
				local.setPosition(961, y, x, teleport);
			}
			if (in.readBitField(1, 0) == 1)
				flaggedPlayers[flagged++] = LOCAL_INDEX;
		}
		int known = in.readBitField(8, 0);
		int kept = 0;
		for (int slot = 0; slot < known; slot++) {
			int index = PlayerTable.colorTable[slot];
			int move = readMove(in, EnumType.entities[index]);
			if (move < 0) {
				EnumType.entities[index] = null;
				continue;
			}
			PlayerTable.colorTable[kept++] = index;
			if (move == 1)
				flaggedPlayers[flagged++] = index;
		}
		PlayerList.count = kept;
		while (size * 8 - in.bitPosition >= 11) {
			int index = in.readBitField(11, 0);
			if (index == 2047)
				break;
			Player player = EnumType.entities[index];
			if (player == null) {
				player = new Player();
				EnumType.entities[index] = player;
				if (BitReverser.blockBuffers[index] != null)
					player.readAppearance(90, BitReverser.blockBuffers[index]);
			}
			PlayerTable.colorTable[PlayerList.count++] = index;
			int dx = signed(in.readBitField(5, 0), 5);
			int dy = signed(in.readBitField(5, 0), 5);
			boolean teleport = in.readBitField(1, 0) == 1;
			player.setPosition(961, local.pathY[0] + dy, local.pathX[0] + dx, teleport);
			player.level = local.level;
			if (in.readBitField(1, 0) == 1)
				flaggedPlayers[flagged++] = index;
		}
		in.endBitAccess((byte) 0);
		for (int entry = 0; entry < flagged; entry++) {
			int index = flaggedPlayers[entry];
			Player player = index == LOCAL_INDEX ? local : EnumType.entities[index];
			int mask = in.readUByte((byte) 100);
			if ((mask & 0x20) != 0)
				mask |= in.readUByte((byte) 100) << 8;
			SampleLoader.readEntityUpdate(index, player, (byte) 90, mask);
		}
		if (in.position != size)
			throw new IllegalStateException("player update " + in.position + " of " + size);
	}

	/**
	 * Reads the NPC update: the moves of the NPCs in view and of those coming into view, then the
	 * update blocks through Mob.readUpdates.
	 */
	static final void readNpcs(PacketReader in, int size) {
		UpdateList.count = 0;
		in.beginBitAccess(0);
		Player local = Text.localPlayer;
		int known = in.readBitField(8, 0);
		int kept = 0;
		for (int slot = 0; slot < known; slot++) {
			int index = Region.npcIndices[slot];
			int move = readMove(in, NpcList.npcs[index]);
			if (move < 0) {
				NpcList.npcs[index] = null;
				continue;
			}
			Region.npcIndices[kept++] = index;
			if (move == 1)
				Js5Archive.sharedBuffer[UpdateList.count++] = index;
		}
		client.npcCount = kept;
		while (size * 8 - in.bitPosition >= 15) {
			int index = in.readBitField(15, 0);
			if (index == 32767)
				break;
			Npc npc = NpcList.npcs[index];
			if (npc == null) {
				npc = new Npc();
				NpcList.npcs[index] = npc;
			}
			Region.npcIndices[client.npcCount++] = index;
			int dx = signed(in.readBitField(5, 0), 5);
			int dy = signed(in.readBitField(5, 0), 5);
			boolean teleport = in.readBitField(1, 0) == 1;
			npc.definition = NpcTypes.get(in.readBitField(14, 0), 3920);
			npc.size = npc.definition.size;
			npc.standAnim = npc.definition.standAnim;
			npc.walkAnim = npc.definition.walkAnim;
			npc.setPosition(961, local.pathY[0] + dy, local.pathX[0] + dx, teleport);
			if (in.readBitField(1, 0) == 1)
				Js5Archive.sharedBuffer[UpdateList.count++] = index;
		}
		in.endBitAccess((byte) 0);
		Mob.readUpdates((byte) 91);
		if (in.position != size)
			throw new IllegalStateException("npc update " + in.position + " of " + size);
	}

	/**
	 * Reads the move of a mob in view: a 0 bit for none, else 2 bits of kind (3 removes it) and
	 * its steps, then a bit that flags an update block. Returns -1 when removed, else 1 when
	 * flagged and 0 when not.
	 */
	private static int readMove(PacketReader in, Mob mob) {
		if (in.readBitField(1, 0) == 0)
			return 0;
		int kind = in.readBitField(2, 0);
		if (kind == 3)
			return -1;
		step(in, mob, kind);
		return in.readBitField(1, 0);
	}

	/**
	 * Moves the mob by the steps of a move of this kind: 1 a walk step, 2 two run steps (3 bits
	 * of direction each); other kinds have none.
	 */
	private static void step(PacketReader in, Mob mob, int kind) {
		if (kind == 1) {
			mob.shiftPath(28077, in.readBitField(3, 0), false);
		} else if (kind == 2) {
			mob.shiftPath(28077, in.readBitField(3, 0), true);
			mob.shiftPath(28077, in.readBitField(3, 0), true);
		}
	}

	private static int signed(int value, int bits) {
		return value >= 1 << bits - 1 ? value - (1 << bits) : value;
	}

	// The index of the local player in the player table.
	static final int LOCAL_INDEX = 2047;
	private static final int[] flaggedPlayers = new int[2048];

	/**
	 * Writes a packet opcode, offset by the next value of the connection's cipher.
	 */
	final void writeOpcode(int check, int opcode) {
		try {
			buffer[position++] = (byte) (opcode + cipher.nextResult((byte) 99));
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "PacketReader.writeOpcode(" + check + ',' + opcode + ')');
		}
	}

	/**
	 * Starts reading bits at the current byte.
	 */
	final void beginBitAccess(int check) {
		try {
			bitPosition = position * 8;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "PacketReader.beginBitAccess(" + check + ')');
		}
	}

	/**
	 * Reads the next count bits (1 to 32) as an unsigned value.
	 */
	final int readBitField(int count, int check) {
		try {
			int value = 0;
			int remaining = count;
			while (remaining > 0) {
				int byteIndex = bitPosition >> 3;
				int bitsLeft = 8 - (bitPosition & 7);
				int take = remaining < bitsLeft ? remaining : bitsLeft;
				int bits = (buffer[byteIndex] & 0xff) >> (bitsLeft - take) & (1 << take) - 1;
				value = value << take | bits;
				bitPosition += take;
				remaining -= take;
			}
			return value;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "PacketReader.readBitField(" + count + ',' + check + ')');
		}
	}

	/**
	 * Goes back to byte reads at the first whole byte after the bits read.
	 */
	final void endBitAccess(byte check) {
		try {
			position = (bitPosition + 7) / 8;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "PacketReader.endBitAccess(" + check + ')');
		}
	}
}
