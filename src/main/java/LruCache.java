/*
 * Caches CacheableNode entries under long keys, with a NodeRing table for lookup and a NodeQueue
 * that decides eviction. pendingCount counts free slots: putNode spends one or, at zero, evicts
 * the node returned by nodeQueue.first, while removeNode and clearPending hand slots back. The
 * static methods work on game state held in other classes. tryWalk turns a minimap click into a
 * walk and a packet, and updateContent fills friend, ignore, model and mute components.
 * applyTileAction clears and re-places scene objects along with their collision, and requestFile
 * queues Js5 file requests as urgent or normal.
 */
import java.awt.event.KeyEvent;

/**
 * A cache of nodes by key that holds at most its capacity, dropping the least recently used node
 * when full. As a static holder it also keeps input, friend-list and tile helpers.
 */
final class LruCache {

	/**
	 * These counters and addCount below each rise once per call of one method: flushCount by
	 * clearPending, tileCount by applyTileAction, lookupCount by getNode, keyCount by
	 * filterKeyChar, removeCount by putNode, updateCount by updateContent, releaseCount by
	 * removeNode, loadCount by setActivePanel and addCount by requestFile. checkCount rises only
	 * when tryWalk gets opcode 25330, and setCount only when setPrimaryPanel gets tag -107.
	 */
	static int flushCount;
	static int checkCount;
	static int tileCount;
	static int lookupCount;
	static int keyCount;
	static int removeCount;
	static int updateCount;
	static int setCount;
	static int loadCount;
	static int releaseCount;
	/**
	 * putNode compares each evicted node with this instance and, on a match, evicts the next
	 * queued node too, so taking this node off the queue does not use up a real eviction.
	 */
	private CacheableNode dummyNode = new CacheableNode();
	/**
	 * Shared cache of 260 nodes. The constructor gives it a 256-bucket table, since 256 is the
	 * first power of two whose double reaches 260.
	 */
	static LruCache instance = new LruCache(260);
	static int addCount;
	static int spawnCount;
	private int capacity;
	/**
	 * Free slots left. It starts equal to capacity, and putNode takes one while any remain.
	 * removeNode returns one for each node it finds, and clearPending resets it to capacity.
	 */
	private int pendingCount;
	/**
	 * Eviction order: putNode takes from nodeQueue.first when no slots are free, and both putNode
	 * and getNode pass nodes to add.
	 */
	private NodeQueue nodeQueue = new NodeQueue();
	private NodeRing nodeTable;
	static Text nullText;
	static Text prefixText;
	static Text connectingText;
	/**
	 * filterKeyChar sets this to 41 on every call whose pressed flag is false.
	 */
	static int lastKey = 0;
	private static Text connectingMessage;
	static int idleCount;
	static Text closeLabel;
	static Text separatorLabel;
	static Text suffixLabel;
	static int mode;
	static Text emptyLabel;

	static {
		prefixText = ItemType.createText((byte) -66, "blinken2:");
		nullText = ItemType.createText((byte) -66, "Null");
		mode = 0;
		closeLabel = ItemType.createText((byte) -66, ")4l");
		connectingMessage = ItemType.createText((byte) -66, "Connecting to server)3)3)3");
		suffixLabel = ItemType.createText((byte) -66, ")2");
		// connectingText starts as the same Text object as connectingMessage. clearStatics nulls
		// both, while removeNode and putNode can each null one without the other.
		connectingText = connectingMessage;
		separatorLabel = ItemType.createText((byte) -66, ": ");
		emptyLabel = ItemType.createText((byte) -66, "(U5");
	}

	/**
	 * Only opcode 25330 does anything. The click must be of type 1 while Minimap.state is 0 or 3.
	 */
	static final void tryWalk(int opcode) {
		try {
			if (opcode != 25330) {
				return;
			}
			checkCount++;
			if (Minimap.state != 0 && Minimap.state != 3) {
				return;
			}
			if (MouseInput.clickType != 1) {
				return;
			}
			// Click position relative to the minimap box, with x shifted by 575 and y by 9. Only a
			// 146 by 151 area is accepted; for example, a click at x 648 gives dx 73.
			int dx = SceneObjectLoader.clickX - 25 - 550;
			int dy = -4 + EnumType.clickY - 5;
			if (dx < 0 || dy < 0 || dx >= 146 || dy >= 151) {
				return;
			}
			// Moves the origin to the box centre (73, 75), so the earlier example dx 73 becomes 0,
			// which points straight at the player.
			dy -= 75;
			dx -= 73;
			// The trig tables are indexed 0 to 2047, so the sum of camera yaw and offset is masked
			// to wrap a full turn.
			int angle = 2047 & PlayerList.cameraYaw + MinimapState.angleOffset;
			int cosA = TrigTables.cosTable[angle];
			int sinA = TrigTables.sinTable[angle];
			// Scales cosine and sine by (zoom + 256) / 256. At zoom 0 they stay as the tables give
			// them, and a higher zoom makes the same click offset reach further.
			int xa = cosA * (Minimap.zoom + 256) >> 8;
			int ya = sinA * (Minimap.zoom + 256) >> 8;
			// The map turns with the camera as the minimap draws it: x right, y up at angle 0.
			int dz = -(dx * ya) + dy * xa >> 11;
			// The rotated offset is in the same fine units as the player's fineX and fineY, so it
			// is added to them and shifted right by 7 to give a tile. One tile therefore spans 128
			// fine units, and a click at the centre yields the player's own tile.
			int tx = (dx * xa + ya * dy >> 11) + Text.localPlayer.fineX >> 7;
			int ty = -dz + Text.localPlayer.fineY >> 7;
			// Path search starts at the player's first path entry. When walkTo returns false, no
			// packet data is written.
			if (
				!Dispatcher.walkTo(
					Text.localPlayer.pathX[0],
					0,
					0,
					0,
					Text.localPlayer.pathY[0],
					-1,
					1,
					tx,
					ty,
					0,
					0,
					true
				)
			) {
				return;
			}
			// After the walk, the packet records these in order: the centred offsets, camera yaw,
			// angle offset, zoom, the player's fine position, and fixed bytes 57, 89 and 63.
			Net.out.writeByteChecked((byte) 10, dx);
			Net.out.writeByteChecked((byte) 10, dy);
			// opcode is 25330 here, so the second argument is 23661, the same as in the other
			// writeShortAt calls.
			Net.out.writeShortAt(PlayerList.cameraYaw, opcode - 1669);
			Net.out.writeByteChecked((byte) 10, 57);
			Net.out.writeByteChecked((byte) 10, MinimapState.angleOffset);
			Net.out.writeByteChecked((byte) 10, Minimap.zoom);
			Net.out.writeByteChecked((byte) 10, 89);
			Net.out.writeShortAt(Text.localPlayer.fineX, 23661);
			Net.out.writeShortAt(Text.localPlayer.fineY, 23661);
			Net.out.writeByteChecked((byte) 10, WalkPacket.tailValue);
			Net.out.writeByteChecked((byte) 10, 63);
			return;
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(
				runtimeexception,
				"LruCache.tryWalk(" + opcode + ')'
			);
		}
	}

	static final void updateContent(InterfaceComponent component, int phase) {
		// Read once. When it is non-zero, the index arithmetic and several branches below take
		// different paths.
		int guard = client.exceptionGuard;
		try {
			updateCount++;
			int code = component.contentType;
			// Only phase 150 changes the component. Several later arguments are derived from it,
			// for example 150 - 222 = -72.
			if (phase != 150) {
				return;
			}
			// Friend name rows. Until friendListState reaches 2, codes 1 to 3 may show loading or
			// connecting messages, and every other row stays empty.
			if (
				code >= 1 && code <= 100 ||
				code >= 701 && code <= 800
			) {
				if (ActionInfo.friendListState == 0) {
					if (code == 1) {
						component.actionType = 0;
						component.text = ListTexts.loadingFriendsText;
						return;
					}
					if (code == 2) {
						component.text = ListLabels.pleaseWaitText;
						component.actionType = 0;
						return;
					}
				}
				if (ActionInfo.friendListState == 1) {
					if (code == 1) {
						component.text = FrameAnimation.activeText;
						component.actionType = 0;
						return;
					}
					if (code == 2) {
						component.text = ListLabels.connectingWaitText;
						component.actionType = 0;
						return;
					}
					if (code == 3) {
						component.actionType = 0;
						component.text = LoadScreen.thirdEntry;
						return;
					}
				}
				// Turns the content code into a row index. With guard 0, codes 1 to 100 map to
				// rows 0 to 99 and codes 701 to 800 map to rows 100 to 199, so 705 gives row 104.
				if (code <= 700) {
					code--;
					if (guard != 0) {
						code -= 601;
					}
				} else {
					code -= 601;
				}
				int limit = ClientState.friendCount;
				if (ActionInfo.friendListState != 2) {
					limit = 0;
				}
				// Rows at or past the limit, or every row when friendListState is not 2, show the empty
				// text.
				if (code >= limit) {
					component.actionType = 0;
					component.text = Npc.emptyText;
					return;
				}
				component.text = Js5Archive.friendNames[code];
				component.actionType = 1;
				return;
			}
			// Friend world rows use the same indexing: 101 gives row 0 and 801 gives row 100.
			if (code >= 101 && code <= 200 || code >= 801 && code <= 900) {
				if (code > 800) {
					code -= 701;
					if (guard != 0) {
						code -= 101;
					}
				} else {
					code -= 101;
				}
				int limit = ClientState.friendCount;
				if (ActionInfo.friendListState != 2) {
					limit = 0;
				}
				if (code >= limit) {
					component.text = Npc.emptyText;
					component.actionType = 0;
					return;
				}
				// A world value of 0 shows the offline text. Below 5000 the number follows
				// primaryLabel; otherwise it follows classicLabel with 5000 taken off, so 5012
				// reads as 12. A friend on the same world as WorldInfo.worldId gets selectedColor
				// instead of the yellow tag.
				if (CacheManager.friendWorlds[code] != 0) {
					if (CacheManager.friendWorlds[code] < 5000) {
						if (
							WorldInfo.worldId == CacheManager.friendWorlds[code]
						) {
							component.text = Flags.concat(
								phase - 222,
								new Text[] { BitMath.selectedColor, PatchLoader.primaryLabel, IsaacRandom.toText(CacheManager.friendWorlds[code], -119) }
							);
							if (guard == 0) {
								component.actionType = 1;
								return;
							}
						}
						component.text = Flags.concat(
							-71,
							new Text[] { TextColors.yellowTag, PatchLoader.primaryLabel, IsaacRandom.toText(CacheManager.friendWorlds[code], -47) }
						);
						if (guard == 0) {
							component.actionType = 1;
							return;
						}
					}
					if (
						WorldInfo.worldId == CacheManager.friendWorlds[code]
					) {
						component.text = Flags.concat(
							-62,
							new Text[] { BitMath.selectedColor, Js5Archive.classicLabel, IsaacRandom.toText(CacheManager.friendWorlds[code] - 5000, phase - 239) }
						);
						if (guard == 0) {
							component.actionType = 1;
							return;
						}
					}
					component.text = Flags.concat(
						-125,
						new Text[] { TextColors.yellowTag, Js5Archive.classicLabel, IsaacRandom.toText(-5000 + CacheManager.friendWorlds[code], -73) }
					);
					if (guard != 0) {
						component.text = Flags.concat(
							-90,
							new Text[] { FloorUnderlay.redColorTag, GameSessionState.offlineText }
						);
					}
				} else {
					component.text = Flags.concat(
						-90,
						new Text[] { FloorUnderlay.redColorTag, GameSessionState.offlineText }
					);
				}
				component.actionType = 1;
				return;
			}
			// Friend list scroll height is 20 plus 15 per friend, raised to height + 1 when the
			// rows fit. For example, 10 friends give 170, but a component 200 high gets 201.
			if (code == 203) {
				int limit = ClientState.friendCount;
				if (ActionInfo.friendListState != 2) {
					limit = 0;
				}
				component.scrollHeight = 15 * limit + 20;
				if (component.height >= component.scrollHeight) {
					component.scrollHeight = 1 + component.height;
				}
				return;
			}
			// Ignore rows 401 to 500 index entries 0 to 99. Unlike the friend rows, the count is
			// zeroed only while friendListState is 0.
			if (code >= 401 && code <= 500) {
				code -= 401;
				if (code == 0 && ActionInfo.friendListState == 0) {
					component.actionType = 0;
					component.text = ListHeaders.loadingIgnoresText;
					return;
				}
				if (code == 1 && ActionInfo.friendListState == 0) {
					component.text = ListLabels.pleaseWaitText;
					component.actionType = 0;
					return;
				}
				int count = ItemType.ignoreCount;
				if (ActionInfo.friendListState == 0) {
					count = 0;
				}
				if (count <= code) {
					component.text = Npc.emptyText;
					component.actionType = 0;
					return;
				}
				// Each ignore entry is held as a key and decoded to its name text when shown.
				component.text = BitMath.decodeName(PatchLoader.ignoredKeys[code], 126).getName(127);
				component.actionType = 1;
				return;
			}
			// Same sizing rule as code 203, but it uses ignoreCount whatever friendListState is.
			if (code == 503) {
				component.scrollHeight = ItemType.ignoreCount * 15 + 20;
				if (component.scrollHeight <= component.height) {
					component.scrollHeight = 1 + component.height;
				}
				return;
			}
			// Whichever of these two buttons updates first stores both model ids, with -1 meaning
			// none saved yet. After that, toggled picks which model shows, and the second button
			// shows the other one for the same flag.
			if (code == ActionHandler.BODY_BUTTON) {
				if (ModelSwap.savedModel == -1) {
					ModelSwap.savedModel = component.modelId;
					Patch.savedAltModel = component.altModelId;
				}
				if (!NodeRing.scratch.toggled) {
					component.modelId = Patch.savedAltModel;
					return;
				}
				component.modelId = ModelSwap.savedModel;
				return;
			}
			if (code == ActionHandler.BODY_BUTTON + 1) {
				if (ModelSwap.savedModel == -1) {
					Patch.savedAltModel = component.altModelId;
					ModelSwap.savedModel = component.modelId;
				}
				if (NodeRing.scratch.toggled) {
					component.modelId = Patch.savedAltModel;
					return;
				}
				component.modelId = ModelSwap.savedModel;
				return;
			}
			// A slow swing of up to 256 either way, driven by Clock.cycle. Masking to 0..2047
			// wraps negative values, so -128 becomes 1920.
			if (code == 327) {
				component.modelZoom = 150;
				component.modelRotation = 2047 & (int) (
					Math.sin((double) Clock.cycle / 40.0) * 256.0
				);
				component.modelKind = 5;
				component.modelVariant = 0;
				return;
			}
			if (code == 328) {
				component.modelZoom = 150;
				component.modelRotation =
					2047 &
					(int) (
						Math.sin((double) Clock.cycle / 40.0) *
						256.0
					);
				component.modelKind = 5;
				component.modelVariant = 1;
				return;
			}
			if (code == ActionHandler.NAME_FIELD) {
				component.text = Flags.concat(
					-93,
					new Text[] { TextInputs.nameInputText, NodeQueue.suffixText }
				);
				return;
			}
			// Mute toggle: it shows the empty text below rights 1, red (0xFF0000) while
			// ToggleState.active is set, and white (0xFFFFFF) otherwise.
			if (code != ActionHandler.MUTE_TOGGLE) {
				return;
			}
			if (Account.rights < 1) {
				component.text = Npc.emptyText;
				return;
			}
			if (ToggleState.active) {
				component.text = InterfaceComponent.activeLabel;
				component.textColor = 16711680;
				return;
			}
			component.textColor = 16777215;
			component.text = PanelState.inactiveLabel;
			return;
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(
				runtimeexception,
				"LruCache.updateContent("
				+ (component != null ? "{...}" : "null")
				+ ',' + phase + ')'
			);
		}
	}

	/**
	 * With guard 0, this takes queued nodes one by one through both unlink calls until
	 * nodeQueue.first returns null. It then marks every slot free.
	 */
	final void clearPending(byte dummy) {
		int guard = client.exceptionGuard;
		try {
			do {
				CacheableNode node = nodeQueue.first(-122);
				if (node == null) {
					break;
				}
				node.unlink((byte) -35);
				node.unlinkSecondary(96);
			} while (guard == 0);
			int unused = -97 / ((dummy + 38) / 34);
			flushCount++;
			pendingCount = capacity;
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(
				runtimeexception,
				"LruCache.clearPending(" + dummy + ')'
			);
		}
	}

	public static void clearStatics(byte check) {
		try {
			nullText = null;
			suffixLabel = null;
			emptyLabel = null;
			instance = null;
			// Any check other than -17 also calls requestFile.
			if (check != -17) {
				requestFile(-92, 85, -51, null, -80, (byte) 28, true);
			}
			connectingMessage = null;
			separatorLabel = null;
			connectingText = null;
			prefixText = null;
			closeLabel = null;
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(
				runtimeexception,
				"LruCache.clearStatics(" + check + ')'
			);
		}
	}

	/**
	 * Returns the typed character when it lies in 1..255 and -1 otherwise, so
	 * KeyEvent.CHAR_UNDEFINED (65535) and 0 both give -1.
	 */
	static final int filterKeyChar(boolean pressed, KeyEvent event) {
		try {
			keyCount++;
			int keyChar = event.getKeyChar();
			if (!pressed) {
				lastKey = 41;
			}
			if (keyChar <= 0 || keyChar >= 256) {
				keyChar = -1;
			}
			return keyChar;
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(
				runtimeexception,
				"LruCache.filterKeyChar(" + pressed + ','
				+ (event != null ? "{...}" : "null") + ')'
			);
		}
	}

	/**
	 * A slot is given back only when the key is found; a miss leaves pendingCount unchanged.
	 */
	final void removeNode(long key, int check) {
		try {
			releaseCount++;
			CacheableNode node = (CacheableNode) nodeTable.findFirstWithKey(108, key);
			if (node != null) {
				node.unlink((byte) -89);
				node.unlinkSecondary(110);
				pendingCount++;
			}
			// A check below 82 also clears connectingText.
			if (check >= 82) {
				return;
			}
			connectingText = null;
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(
				runtimeexception,
				"LruCache.removeNode(" + key + ',' + check + ')'
			);
		}
	}

	final CacheableNode getNode(int check, long key) {
		try {
			lookupCount++;
			CacheableNode node = (CacheableNode) nodeTable.findFirstWithKey(25, key);
			// Any check other than 0 returns null even on a hit, without touching the queue,
			// though the lookup is still counted.
			if (check != 0) {
				return null;
			}
			// Hits go back through nodeQueue.add, the same call putNode uses for new nodes.
			if (node != null) {
				nodeQueue.add(node, 4);
			}
			return node;
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(
				runtimeexception,
				"LruCache.getNode(" + check + ',' + key + ')'
			);
		}
	}

	static final void applyTileAction(
		int op, int pass, int tileY, int dummy, int plane, int tileParam, int tileX, int extra
	) {
		try {
			tileCount++;
			int unused = 54 / ((dummy + 63) / 51);
			// Only tiles 1..102 on each axis are handled, and in low-memory mode only tiles on the
			// current plane.
			if (
				tileX < 1 ||
				tileY < 1 ||
				tileX > 102 ||
				tileY > 102
			) {
				return;
			}
			if (RenderSettings.lowMemory && plane != LoadScreen.currentPlane) {
				return;
			}
			int tileInfo = 0;
			// op picks the layer: 0 wall, 1 wall decoration, 2 object, 3 ground decoration. Any
			// other op skips removal and goes straight to placement.
			if (op == 0) {
				tileInfo = GameShell.scene.getWallId(plane, tileX, tileY);
			}
			if (op == 1) {
				tileInfo = GameShell.scene.getWallDecorationId(plane, tileX, tileY);
			}
			if (op == 2) {
				tileInfo = GameShell.scene.getObjectId(plane, tileX, tileY);
			}
			if (op == 3) {
				tileInfo = GameShell.scene.getGroundDecorationId(plane, tileX, tileY);
			}
			if (tileInfo != 0) {
				// The config's low 5 bits give the object type, and bits 6 and 7 give the
				// orientation (0..3). The id is the 15 bits starting at bit 14 of tileInfo. For
				// example, packed 74 gives type 10 and orientation 1.
				int packed = GameShell.scene.getConfig(plane, tileX, tileY, tileInfo);
				int objectType = 31 & packed;
				int objectId = 32767 & tileInfo >> 14;
				int orientation = (packed & 213) >> 6;
				if (op == 0) {
					GameShell.scene.removeWall(plane, tileX, tileY);
					ObjectType bits = ObjectTypeCache.get(31, objectId);
					if (bits.clipType != 0) {
						Collision.maps[plane].addWall(
							bits.blocksProjectiles, orientation, tileY, tileX, -1,
							objectType
						);
					}
				}
				if (op == 1) {
					GameShell.scene.removeWallDecoration(plane, tileX, tileY);
				}
				if (op == 2) {
					GameShell.scene.removeObject(plane, tileX, tileY);
					ObjectType bits = ObjectTypeCache.get(31, objectId);
					// Each footprint size is checked against both coordinates. An object reaching
					// past 103 on either axis ends the call here, before its collision and before
					// the placement below.
					if (
						tileX + bits.sizeX > 103 ||
						tileY + bits.sizeX > 103 ||
						tileX + bits.sizeY > 103 ||
						tileY + bits.sizeY > 103
					) {
						return;
					}
					if (bits.clipType != 0) {
						Collision.maps[plane].addObject(
							tileX, bits.sizeY, orientation, tileY, -1,
							bits.sizeX, bits.blocksProjectiles
						);
					}
				}
				if (op == 3) {
					GameShell.scene.removeGroundDecoration(plane, tileX, tileY);
					if (ObjectTypeCache.get(31, objectId).clipType == 1) {
						Collision.maps[plane].markFloor(tileX, 62, tileY);
					}
				}
			}
			// A negative pass only removes; zero or more goes on to NodeRing.placeObject.
			if (pass < 0) {
				return;
			}
			int plane2 = plane;
			// On planes below 3, bit 0x2 of MapData.tileFlags[1] at this tile raises the first
			// plane passed to placeObject by one. The collision map stays that of the original
			// plane.
			if ((plane2 < 3)
                    && (0x2 & MapData.tileFlags[1][tileX][tileY]) == 2) {
                plane2++;
            }
            NodeRing.placeObject((byte) -81, plane2, tileY,
                    GameShell.scene, plane, extra, Collision.maps[plane], pass, tileX,
                    tileParam);
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(
				runtimeexception,
				"LruCache.applyTileAction(" + op + ',' + pass + ',' + tileY + ',' + dummy
				+ ',' + plane + ',' + tileParam + ',' + tileX + ','
				+ extra + ')'
			);
		}
	}

	/**
	 * sourceTable is set on every call, but errorLog and setCount change only when tag is -107.
	 */
	static final void setPrimaryPanel(
		ArchiveStore panel, byte tag, ArchiveStore secondary
	) {
		try {
			LoadScreen.sourceTable = panel;
			if (tag != -107) {
				return;
			}
			setCount++;
			LoadTracker.errorLog = secondary;
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(
				runtimeexception,
				"LruCache.setPrimaryPanel(" + (panel != null ? "{...}" : "null")
				+ ',' + tag + ','
				+ (secondary != null ? "{...}" : "null") + ')'
			);
		}
	}

	static final void requestFile(
		int group, int check, int archive, Js5Archive owner, int expectedCrc, byte extraBytes,
		boolean immediate
	) {
		try {
			addCount++;
			// key combines the archive in the high bits with the group
			long key = ((archive << 16) + group);
			// Key example: archive 2, group 5 gives 2 * 65536 + 5 = 131077. A request already
			// waiting in the urgent queue or in UrgentRequests.pending is not queued again.
			if ((Js5Request) GameTicker.urgentQueued.findFirstWithKey(91, key) != null) {
				return;
			}
			if ((Js5Request) UrgentRequests.pending.findFirstWithKey(122, key) != null) {
				return;
			}
			// A request already queued as normal moves to the urgent queue only when immediate is
			// set, which shifts one from the normal count to the urgent count.
			CacheableNode node = (Js5Request) FrameSet.ring.findFirstWithKey(32, key);
			if (node != null) {
				if (immediate) {
					node.unlinkSecondary(88);
					GameTicker.urgentQueued.insert((byte) -59, node, key);
					RequestQueueState.normalQueued--;
					LoadingState.urgentQueued++;
				}
			} else {
				// A new request is made when immediate is set, or when NormalRequests.pending
				// holds none for this key.
				if (
					immediate
					|| (Js5Request) NormalRequests.pending.findFirstWithKey(check + 21, key) == null
				) {
					Js5Request request = new Js5Request();
					// With -19, tryWalk returns at its first test and changes nothing.
					if (check != 1) {
						tryWalk(-19);
					}
					request.expectedCrc = expectedCrc;
					request.owner = owner;
					request.extraBytes = extraBytes;
					if (immediate) {
						GameTicker.urgentQueued.insert((byte) -93, request, key);
						LoadingState.urgentQueued++;
					} else {
						// Normal requests go into both SceneLoader.reusableBuffer and
						// FrameSet.ring, where the lookup above finds them for later promotion.
						SceneLoader.reusableBuffer.add(request, check + 3);
						FrameSet.ring.insert((byte) 31, request, key);
						RequestQueueState.normalQueued++;
					}
				}
			}
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(
				runtimeexception,
				"LruCache.requestFile(" + group + ',' + check + ',' + archive + ','
				+ (owner != null ? "{...}" : "null") + ',' + expectedCrc + ','
				+ extraBytes + ',' + immediate + ')'
			);
		}
	}

	LruCache(int capacity) {
		try {
			this.capacity = capacity;
			// Every slot starts free, so eviction begins on the first put after capacity puts with
			// no removals.
			pendingCount = capacity;
			int i;
			// table size: smallest power of two not below half the capacity
			for (i = 1; i + i < capacity; i += i) {
				/* empty */
			}
			// For example, a capacity of 100 gives 64 buckets.
			nodeTable = new NodeRing(i);
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(
				runtimeexception,
				"LruCache.<init>(" + capacity + ')'
			);
		}
	}

	final void putNode(CacheableNode node, int check, long key) {
		try {
			// Any check other than -901 also clears connectingMessage.
			if (check != -901) {
				connectingMessage = null;
			}
			removeCount++;
			// While slots remain, one is used. Otherwise the first queued node is evicted, and if
			// that was dummyNode, a second one goes too.
			if (pendingCount != 0) {
				pendingCount--;
			} else {
				CacheableNode evicted = nodeQueue.first(-95);
				evicted.unlink((byte) -117);
				evicted.unlinkSecondary(102);
				if (evicted == dummyNode) {
					CacheableNode nextEvicted = nodeQueue.first(120);
					nextEvicted.unlink((byte) -61);
					nextEvicted.unlinkSecondary(126);
				}
			}
			// The new node enters the table, for getNode and removeNode, and the queue, for later
			// eviction.
			nodeTable.insert((byte) -115, node, key);
			nodeQueue.add(node, 4);
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(
				runtimeexception,
				"LruCache.putNode(" + (node != null ? "{...}" : "null")
				+ ',' + check + ',' + key + ')'
			);
		}
	}

	static final void setActivePanel(
		ArchiveStore oldPanel, int check, ArchiveStore newPanel
	) {
		try {
			// newPanel becomes ActiveArchive.store and is queried straight away, so a null
			// newPanel ends in a wrapped exception. oldPanel goes to SequenceType.colorCache.
			ActiveArchive.store = newPanel;
			LruCache.loadCount++;
			SequenceType.colorCache = oldPanel;
			PanelState.archiveData = ActiveArchive.store.getFileCount(-1, 3);
			int unused = 74 / ((54 - check) / 43);
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(
				runtimeexception,
				"LruCache.setActivePanel(" + (oldPanel != null ? "{...}" : "null")
				+ ',' + check + ','
				+ (newPanel != null ? "{...}" : "null") + ')'
			);
		}
	}

	// Query key of the flag setting in the world page address.
	static Text flagKey = closeLabel;
}
