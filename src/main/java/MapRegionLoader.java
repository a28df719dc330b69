/**
 * MapRegionLoader handles validation of static location data, tile height interpolation,
 * spawn node dispatching, offset calculations and loading text constants.
 */
final class MapRegionLoader {

	static Text loadingText = ItemType.createText((byte) -66, "RuneScape wird geladen )2 bitte warten)3)3)3");
	static Text statusText;
	static Text errorText;
	static Record[] entryArray;
	static IndexedImage sceneBuffer;
	static int calcCount;
	static int initFlag;
	static int addCount;
	static int interpCount;
	static Text loginButtonText;
	static int tileCount;
	static Text greenColorTag = ItemType.createText((byte) -66, "<col=40ff00>");
	static ArchiveStore streamRef;
	static int validateCount;
	static int dispatchCount;
	static Font cacheRef;
	static Text duelRequestTag = ItemType.createText((byte) -66, ":duelreq:");
	static int updateCount;

	/**
	 * Dispatches a cached spawn node from the spawn node table.
	 */
	static final void dispatchCachedNode(int unused, int offset, byte direction) {
		try {
			if (direction >= 81) {
				dispatchCount++;
				// The key is (unused << 16) + offset.
				Js5Request spawn = (Js5Request) FrameSet.ring.findFirstWithKey(96, (long) ((unused << 16) + offset));
				if (spawn != null) {
					// A node found under the key is added to SceneLoader.reusableBuffer; a missing
					// key is silently ignored.
					SceneLoader.reusableBuffer.add(spawn, (byte) 86);
				}
			}
		} catch (RuntimeException exception) {
			throw ExceptionWrapper.wrap(exception,
					"MapRegionLoader.dispatchCachedNode(" + unused + ',' + offset + ',' + direction + ')');
		}
	}
	/**
	 * Performs tile height interpolation between four corner heights.
	 */
	static final int interpolateHeight(int x, int unused, int size, int y) {
		try {
			interpCount++;
			// The mask gives the position inside a cell and the division gives the cell, which
			// agree only when size is a power of two. For example, x 300 with size 128 gives
			// localX 44 and worldX 2.
			int localX = x & size - 1;
			int worldX = x / size;
			int worldY = y / size;
			int localY = size - 1 & y;
			if(unused != -17803)
				interpolateHeight(68, 68, 57, -37);
			// The four corners of the cell are (worldX, worldY), one step in x, one step in y, and
			// one step in both.
			int h0 = WidgetLookup.getHeight((byte) -58, worldY, worldX);
			int h1 = WidgetLookup.getHeight((byte) -76, worldY, 1 + worldX);
			int h2 = WidgetLookup.getHeight((byte) -95, 1 + worldY, worldX);
			int h3 = WidgetLookup.getHeight((byte) 54, worldY + 1, worldX + 1);
			// This is bilinear interpolation: the two pairs of corners are blended along x, then
			// those two results are blended along y using localY.
			int south = EnumType.interpolate(localX, size, h0, h1, (byte) 127);
			int north = EnumType.interpolate(localX, size, h2, h3, (byte) 79);
			return EnumType.interpolate(localY, size, south, north, (byte) 123);
		} catch (RuntimeException exception) {
			throw ExceptionWrapper.wrap(exception,
					"MapRegionLoader.interpolateHeight(" + x + ',' + unused + ',' + size + ',' + y + ')');
		}
	}

	/**
	 * Resets all static field references.
	 */
	public static void reset(byte unused) {
		try {
			// The static initializer runs only once, so after reset these fields stay null until
			// something assigns them again.
			errorText = null;
			streamRef = null;
			duelRequestTag = null;
			entryArray = null;
			int guard = 0 / ((25 - unused) / 32);
			statusText = null;
			greenColorTag = null;
			sceneBuffer = null;
			cacheRef = null;
			loginButtonText = null;
			invalidLoginServerText = null;
			updateCheckText = null;
			loadingText = null;
		} catch (RuntimeException exception) {
			throw ExceptionWrapper.wrap(exception, "MapRegionLoader.reset(" + unused + ')');
		}
	}

	/**
	 * Adds tile entry data for map position calculations.
	 */
	static final void addTileEntry(int tileX, SequenceType overlay, byte unused,
			int tileZ, int offset) {
		try {
			addCount++;
			// Entries go into five parallel arrays at the index Store.soundCount. The count is
			// capped at 50, and nothing is added while Voice.areaVolume is zero.
			if (Store.soundCount < 50 && Voice.areaVolume != 0) {
				if (overlay.altColors != null && offset < overlay.altColors.length) {
					int value = overlay.altColors[offset];
					// A zero value, or any unused value above -29, adds nothing.
					if (value != 0 && unused <= -29) {
						// The id is value >> 8 and the type is bits 4 to 6 (0 to 7).
						int entryId = value >> 8;
						// Integer division truncates toward zero, so tileX 704 gives column 5.
						int column = (-64 + tileX) / 128;
						int entryType = (value & 120) >> 4;
						FrameAnimation.scratchBuffer[Store.soundCount] = entryId;
						int row = (tileZ - 64) / 128;
						int lowBits = value & 0xf;
						SoundQueue.loopCounts[Store.soundCount] = entryType;
						// The delay is reset and the slot cleared so that a reused index carries
						// no earlier state.
						BitReverser.soundDelays[Store.soundCount] = 0;
						CacheReset.slotTable[Store.soundCount] = null;
						// This packs column << 16, row << 8 and the low four bits.
						EnumType.buffer[Store.soundCount] = (column << 16) + (lowBits + (row << 8));
						// The count goes up only after all five arrays are written at the same
						// index.
						Store.soundCount++;
					}
				}
			}
		} catch (RuntimeException exception) {
			throw ExceptionWrapper.wrap(exception,
					"MapRegionLoader.addTileEntry(" + tileX + ',' + (overlay != null ? "{...}" : "null") + ',' + unused + ','
							+ tileZ + ',' + offset + ')');
		}
	}
	/**
	 * Computes an offset value based on dimension flags.
	 */
	static final int getOffset(boolean baseFlag, int unused, boolean offsetFlag) {
		try {
			// Each flag adds one pair of insets, and with both flags false the result is 0.
			int offset = 0;
			if (offsetFlag)
				offset += ExceptionWrapper.insetLeft + LoadingScreen.insetRight;
			if (unused != 6717)
				updateEntities((byte) 44);
			if (baseFlag)
				offset += PatchLoader.insetTop + FrameInsets.bottom;
			calcCount++;
			return offset;
		} catch (RuntimeException exception) {
			throw ExceptionWrapper.wrap(exception,
					"MapRegionLoader.getOffset(" + baseFlag + ',' + unused + ',' + offsetFlag + ')');
		}
	}
	/**
	 * Validates static location data for bounds and type.
	 */
	static final boolean validateLocs(byte[] staticData, int unused, int yOffset, int xOffset) {
		// When the guard snapshot is zero, the loops run normally. A nonzero snapshot makes each
		// loop stop after one pass.
		int i = client.exceptionGuard;
		try {
			if (unused != 0)
				interpolateHeight(35, -105, -85, 113);
			boolean eofFlag = true;
			validateCount++;
			// The data is a list of location id deltas ending in 0. Each id is followed by
			// position deltas, also ending in 0, and each position delta is followed by one
			// attribute byte.
			PacketBuffer buffer = new PacketBuffer(staticData);
			// Starting at -1 lets a first delta of 1 give id 0.
			int locId = -1;
			do {
				int locDelta = buffer.readSmart((byte) -116);
				if (locDelta == 0)
					return eofFlag;
				locId += locDelta;
				int position = 0;
				// once a location has been checked, the remaining entries are only skipped
				int skipMode = 0;
				while (true) {
					if (skipMode != 0) {
						if (buffer.readSmart((byte) -116) == 0)
							break;
						buffer.readUByte((byte) 45);
						if (i == 0)
							continue;
					}
					int flagDelta = buffer.readSmart((byte) -116);
					if (flagDelta == 0)
						break;
					// Positions are stored plus one so that 0 can end the list. For example, an
					// accumulated position of 130 gives localX 2 and localY 2.
					position += flagDelta - 1;
					int localX = position & 0x3f;
					// Bits 6 to 11 of the position give the second coordinate.
					int localY = 0x3f & position >> 6;
					// Dropping the low two bits of the byte leaves the type that is compared with
					// 22.
					int flags = buffer.readUByte((byte) 50) >> 2;
					int x = localY + xOffset;
					int y = localX + yOffset;
					// Tiles outside 1 to 102 after the offset are skipped without loading a
					// definition.
					if (x <= 0 || y <= 0 || x >= 103 || y >= 103)
						continue;
					ObjectType bits = ObjectTypeCache.get(31, locId);
					// A location is exempt only when it is type 22 in low-memory mode, has
					// solidType 0, has a blockType other than 1 and is not hidden.
					if (flags != 22 || !RenderSettings.lowMemory || bits.solidType != 0 || bits.blockType == 1 || bits.hidden) {
						skipMode = 1;
						if (bits.isLoaded(111 + unused))
							continue;
						// Any unloaded definition makes the result false and counts one more file
						// still needed. The scan goes on, so every missing definition in the data
						// is counted.
						eofFlag = false;
						Js5State.remainingFiles++;
					}
					if (i != 0)
						break;
				}
			} while (i == 0);
			return eofFlag;
		} catch (RuntimeException exception) {
			throw ExceptionWrapper.wrap(exception,
					"MapRegionLoader.validateLocs(" + (staticData != null ? "{...}" : "null") + ',' + unused + ',' + yOffset
							+ ',' + xOffset + ')');
		}
	}
	/**
	 * Processes entity updates for all registered entities.
	 */
	static final void updateEntities(byte unused) {
		int i = client.exceptionGuard;
		try {
			// The local player and the players in view move first, then the NPCs.
			for (int player = -1; player < PlayerList.count; player++) {
				Player mob = player == -1 ? Text.localPlayer : EnumType.entities[PlayerTable.colorTable[player]];
				if (mob != null)
					CacheReset.adjustPosition(mob, (byte) -114, 1);
			}
			int index = 0;
			boolean first = i != 0;
			// Comparing complements equals index < npcCount; a nonzero guard forces one
			// pass.
			while (first || index < client.npcCount) {
				first = false;
				// Region.npcIndices gives the slots in NpcList.npcs to visit, and empty slots are
				// skipped.
				int entityId = Region.npcIndices[index];
				Npc canvas = NpcList.npcs[entityId];
				if (canvas != null)
					CacheReset.adjustPosition(canvas, (byte) -114, canvas.definition.size);
				index++;
			}
			int result = 26 % ((unused + 33) / 53);
			tileCount++;
		} catch (RuntimeException exception) {
			throw ExceptionWrapper.wrap(exception, "MapRegionLoader.updateEntities(" + unused + ')');
		}
	}

	private static Text invalidLoginServerText = ItemType.createText((byte) -66, "Invalid loginserver requested)3");
	private static Text updateCheckText;

	static {
		// Field initializers and static blocks run in textual order, so invalidLoginServerText is
		// already set here and errorText receives a non-null value.
		errorText = invalidLoginServerText;
		updateCheckText = ItemType.createText((byte) -66, "Checking for updates )2 ");
		initFlag = 1;
		statusText = updateCheckText;
		loginButtonText = ItemType.createText((byte) -66, "Einloggen");
	}

	// Small font, used for item counts.
	static Font font;
	// Title logo.
	static Sprite logoImage;
}
