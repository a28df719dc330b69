/**
 * An NPC mob that holds an NpcType definition, plus static client helpers that share this class's
 * counters and texts. buildModel builds this mob's model from the definition, with optional action
 * and movement sequences and a raised graphic model merged in. The static helpers draw up to five
 * chat-box lines, load item definitions through a 200-entry LRU cache with recursive merging,
 * rotate a coordinate within 0..7, resolve interface components, turn numbers into text and clamp
 * a level from three height samples. The static initializer seeds the shared texts and
 * clearStatics nulls them, so the helpers must not run after clearing.
 */
final class Npc extends Mob {

	/**
	 * Each counter below is incremented on entry to one method: objectDef by getObjectDef, draw by
	 * drawActionMenu, ready by isVisible, volume by computeLevel, rotate by rotateOrientation,
	 * text by lookupText, resolve by resolveModel and model by buildModel.
	 */
	static int objectDefCallCount;
	static int drawCallCount;
	static int reservedValue;
	static int readyCallCount;
	static Text blankText;
	static int initialFlag;
	static int volumeCallCount;
	/**
	 * LRU cache of ItemType definitions keyed by id, created with capacity 200 in the static
	 * initializer and nulled by clearStatics.
	 */
	static LruCache objectCache;
	static int rotateCallCount;
	static int textCallCount;
	static int resolveCallCount;
	static int modelCallCount;

	/**
	 * While this is null, isVisible returns false and buildModel returns null.
	 */
	NpcType definition;

	/**
	 * Draws chat-box lines from the bottom up: each drawn line sits 13 pixels above the previous
	 * one, starting at y 329, and drawing stops after the fifth line. Entries come from the
	 * parallel arrays NodeQueue.entryTexts, Patch.entryTypes and Renderable.entryNames, scanned
	 * from index 0 to 99, and entries with null text are skipped. A flag other than 2 clears
	 * cachedMenuText, but only when the scan ends without filling five lines.
	 */
	static final void drawActionMenu(int flag) {
		try {
			drawCallCount++;
			// While lastTick is 0 nothing is drawn and cachedMenuText is kept.
			if (SceneLoader.lastTick == 0) {
				return;
			}
			int lineCount = 0;
			int entryIndex = 0;
			int iconType;
			Font font = FontCache.chatFont;

			// A nonzero offsetEnabled reserves the bottom line, so the first entry lands at y 316
			// instead of 329 and only four lines fit before the limit.
			if (ChatLayout.offsetEnabled != 0)
				lineCount = 1;

			for (iconType = 0; entryIndex < 100; entryIndex++) {
				if ((NodeQueue.entryTexts[entryIndex] != null)) {
					int nodeID = Patch.entryTypes[entryIndex];
					iconType = 0;
					Text name = Renderable.entryNames[entryIndex];

					if (name != null) {
						// A tagged name is cut from position 5 and picks an icon. The second check
						// runs on the already cut name, so a name carrying both tags ends with
						// iconType 2.
						if (name.startsWith(-68, NodeRing.cr1Tag)) {
							iconType = 1;
							name = name.substringFrom(5, 126);
						}

						if ((name != null) && name.startsWith(124, EnumType.cr2Tag)) {
							iconType = 2;
							name = name.substringFrom(5, -70);
						}
					}

					// Type 7 always shows. Type 3 needs mode 0, or
					// mode 1 with a matching name.
					if ((nodeID == 3 || nodeID == 7)
							&& (nodeID == 7 || Display.privateChatSetting == 0 || Display.privateChatSetting == 1 && FrameSet.matchesAny(108, name))) {
						// Example: with lineCount 2, lineY is 329 - 26 = 303 and the text is drawn
						// at 302.
						int lineY = 329 - 13 * lineCount;
						int textX = 4;
						font.drawString(ChatStrings.prefix, textX, lineY - 1, 65535, 0);
						lineCount++;
						// The name column starts after the prefix plus the width of one space
						// (character 32).
						textX += font.textWidth(ChatStrings.prefix) + font.charWidth(32);

						// Each icon is drawn 12 pixels above the text line and pushes the text 14
						// pixels right.
						if (iconType == 1) {
							Settings.icons[0].draw(textX, -12 + lineY);
							textX += 14;
						}

						if (iconType == 2) {
							Settings.icons[1].draw(textX, lineY - 12);
							textX += 14;
						}

						Text line = Flags.concat(-72, new Text[] { name, ChatStrings.separator, NodeQueue.entryTexts[entryIndex] });
						font.drawString(line, textX, lineY - 1, 65535, 0);

						// Returning here skips the
						// cachedMenuText reset at the end.
						if (lineCount >= 5) {
							return;
						}
					}

					// Type 5 shows only the entry text at x 4, with no prefix, name or icon, and
					// only while privateChatSetting is below 2.
					if (nodeID == 5 && Display.privateChatSetting < 2) {
						int lineY = 329 - 13 * lineCount;

						lineCount++;
						font.drawString(NodeQueue.entryTexts[entryIndex], 4, lineY - 1, 65535, 0);

						if (lineCount >= 5) {
							return;
						}
					}

					if (nodeID == 6 && Display.privateChatSetting < 2) {
						// Type 6 lines read toLabel, connector, name, separator and text at x 4,
						// without an icon even when a tag was cut from the name.
						Text[] parts = new Text[] { HuffmanCodec.toLabel, ChatStrings.connector, name, ChatStrings.separator, NodeQueue.entryTexts[entryIndex] };
						Text line = Flags.concat(-86, parts);
						font.drawString(line, 4, 329 - 13 * lineCount - 1, 65535, 0);
						lineCount++;
						if (lineCount >= 5) {
							return;
						}
					}
				}
			}

			if (flag != 2) {
				cachedMenuText = null;
			}
		} catch (RuntimeException ex) {
			throw ExceptionWrapper.wrap(ex, (new StringBuffer("Npc.drawActionMenu(")).append(flag).append(')').toString());
		}
	}

	private static Text loadingConfigText;
	static Text loadingTextRef;
	static Text emptyText;
	static Text reconnectErrorText = ItemType
			.createText((byte) -66, "Unerwartete Antwort vom Anmelde)2Server");

	/**
	 * Returns the cached ItemType for id, or builds one from the object archive, caches it and
	 * returns it. When the archive has no file, a default ItemType is still built and cached.
	 * Template and linked definitions are fetched through this same method, so they end up cached
	 * too.
	 */
	static final ItemType getObjectDef(int id, byte flag) {
		try {
			objectDefCallCount++;
			ItemType definition = (ItemType) objectCache.getNode(0, id);

			if (definition != null) {
				return definition;
			}

			// flag must keep (flag - 29) / 32 nonzero (flag <= -3 or flag >= 61), or the remainder
			// throws an ArithmeticException that the catch wraps. The callers shown pass 83, -20
			// and -41.
			int guard = -115 % ((-29 + flag) / 32);
			byte[] data = Archives.objectArchive.getFile((byte) -60, id, 10);
			definition = new ItemType();
			definition.cacheKey = id;

			if (data != null) {
				definition.readAll((byte) 127, new PacketBuffer(data));
			}

			definition.touch(95);

			// linkedId -1 means nothing is merged. Otherwise both definitions are fetched first,
			// so this entry is cached only after they load.
			if (definition.linkedId != -1) {
				definition.copyFrom(getObjectDef(definition.templateId, (byte) 83), -128, getObjectDef(definition.linkedId, (byte) -20));
			}

			// On non-members worlds a definition with dirtyFlag set has its depth zeroed, its name
			// replaced by Node.defaultAnimation and both option arrays removed. This runs before
			// caching, so the cached copy is already stripped.
			if (!Config.membersWorld) {
				if (definition.dirtyFlag) {
					definition.depth = 0;
					definition.name = Node.defaultAnimation;
					definition.inventoryOptions = null;
					definition.groundOptions = null;
				}
			}

			objectCache.putNode(definition, -901, id);

			return definition;
		} catch (RuntimeException ex) {
			throw ExceptionWrapper.wrap(ex,
					(new StringBuffer("Npc.getObjectDef(")).append(id).append(',').append(flag).append(')').toString());
		}
	}

	/**
	 * Returns false without a definition. With one, flag must keep (flag + 85) / 33 nonzero (flag
	 * <= -118 or flag >= -52), or the division throws.
	 */
	final boolean isVisible(byte flag) {
		try {
			readyCallCount++;
			if (definition == null) {
				return false;
			}
			int guard = 123 / ((flag + 85) / 33);
			return true;
		} catch (RuntimeException ex) {
			throw ExceptionWrapper.wrap(ex, (new StringBuffer("Npc.isVisible(")).append(flag).append(')').toString());
		}
	}

	static Text newUserTextRef;
	private static Text newUserText;

	/**
	 * Turns a coordinate within 0..7 by a quarter-turn count, keeping only the low two bits of
	 * rotation, so 5 acts as 1. The first branch fires when ~rotation equals marker; with marker
	 * -1 that means rotation 0, since ~0 is -1. Example: rotation 2 with x 3 gives 7 - 3 = 4, and
	 * rotation 3 with y 6 gives 1.
	 */
	static final int rotateOrientation(int rotation, int x, int marker, int y) {
		try {
			rotateCallCount++;
			rotation &= 3;

			if (~rotation == marker) {
				return x;
			} else if (rotation == 1) {
				return y;
			} else if (rotation == 2) {
				return -x + 7;
			} else {
				return -y + 7;
			}
		} catch (RuntimeException ex) {
			throw ExceptionWrapper
					.wrap(ex, (new StringBuffer("Npc.rotateOrientation(")).append(rotation).append(',').append(x).append(',').append(marker)
							.append(',').append(y).append(')').toString());
		}
	}

	static int randomOffset;

	/**
	 * Resolves against the SequenceTable.cache group chosen by the high 16 bits of source.id (id
	 * 0x00030005 picks group 3). When that yields null it tries source.children with the same
	 * arguments. A check above -18 also loads item definition 11 through getObjectDef, which
	 * caches it. A null source fails on source.id, and the catch wraps the exception.
	 */
	static final InterfaceComponent resolveModel(int id, InterfaceComponent parent, InterfaceComponent source, int check, int frame) {
		try {
			resolveCallCount++;
			InterfaceComponent resolved = ModelResolver.resolve(0, id, SequenceTable.cache[source.id >> 16], frame, source.scrollX, 0, source.scrollY,
					parent, false, source.flags, source.id, source.color);

			if (check > -18) {
				getObjectDef(11, (byte) -41);
			}

			if (resolved != null) {
				return resolved;
			}

			if (source.children != null) {
				resolved = ModelResolver.resolve(0, id, source.children, frame, source.scrollX, 0, source.scrollY, parent, false, source.flags, source.id,
						source.color);
			}

			return resolved;
		} catch (RuntimeException ex) {
			throw ExceptionWrapper
					.wrap(ex,
							(new StringBuffer("Npc.resolveModel(")).append(id).append(',')
									.append(parent != null ? "{...}" : "null").append(',')
									.append(source != null ? "{...}" : "null").append(',').append(check).append(',')
									.append(frame).append(')').toString());
		}
	}

	static int menuRefreshCount = 0;
	static Text cachedMenuText;
	static Text placeholderText;
	static Text spareText;
	static Text pendingText;

	/**
	 * Returns null when there is no definition or the definition yields no model. Otherwise it
	 * stores the model's height on this mob, merges in a graphic model when graphicId and
	 * graphicFrame are both set, and marks models of size-1 definitions as small.
	 */
	final ProjectedModel buildModel(int key) {
		try {
			modelCallCount++;
			if (definition == null) {
				return null;
			}

			SequenceType primary = null;

			// The action sequence is used only when animationDelay is 0.
			if (animationId != -1 && animationDelay == 0) {
				primary = WidgetLookup.get(-24669, animationId);
			}

			SequenceType secondary = null;

			// The movement sequence is left out when it is -1, or when it equals standAnim while
			// an action sequence is set.
			if (!(movementAnim == -1 || (movementAnim == standAnim && primary != null))) {
				secondary = WidgetLookup.get(-24669, movementAnim);
			}

			ProjectedModel model = definition.getModel(movementFrame, animationFrame, primary, 2, secondary);

			if (model == null) {
				return null;
			}

			model.calculateBounds();
			// height comes from the bounds computed just above, before any graphic is merged, so
			// it covers only the body model.
			height = model.height;

			// With key 11800, 0xffffd1e7 ^ key is -1.
			if (graphicId != -1 && graphicFrame != -1) {
				ProjectedModel graphicModel = GraphicLoader.get(graphicId, 0xffffd1e7 ^ key).getModel((byte) -126, graphicFrame);

				if (graphicModel != null) {
					// The graphic is raised by graphicHeight before the two models are merged.
					graphicModel.translate(0, -graphicHeight, 0);
					model = new ProjectedModel(new ProjectedModel[] { model, graphicModel }, 2);
				}
			}

			if (definition.size == 1) {
				model.smallModel = true;
			}

			if (key != 11800) {
				isVisible((byte) -101);
			}

			return model;
		} catch (RuntimeException ex) {
			throw ExceptionWrapper.wrap(ex, (new StringBuffer("Npc.buildModel(")).append(key).append(')').toString());
		}
	}

	static {
		// Several fields and the TextInputs inputs start as this same emptyText instance.
		emptyText = ItemType.createText((byte) -66, "");
		TextInputs.dialogInput = emptyText;
		loadingConfigText = ItemType.createText((byte) -66, "Loading config )2 ");
		loadingTextRef = loadingConfigText;
		blankText = emptyText;
		newUserText = ItemType.createText((byte) -66, "New User");
		rdText = newUserText;
		placeholderText = emptyText;
		TextInputs.promptInput = emptyText;
		initialFlag = 1;
		newUserTextRef = newUserText;
		cachedMenuText = emptyText;
		// Math.random() is below 1, so 33 times it truncates to 0..32, and randomOffset falls in
		// -16..16.
		randomOffset = -16 + (int) (33.0 * Math.random());
		Npc.pendingText = Npc.emptyText;
		TextInputs.chatInput = Npc.emptyText;
		Npc.spareText = Npc.emptyText;
		objectCache = new LruCache(200);
	}

	/**
	 * Nulls the shared texts and objectCache. A later getObjectDef call would hit the null cache
	 * and throw a wrapped NullPointerException. blankText ends null whatever flag is passed.
	 */
	public static void clearStatics(byte flag) {
		try {
			TextInputs.dialogInput = null;
			newUserTextRef = null;
			loadingTextRef = null;
			reconnectErrorText = null;
			emptyText = null;
			objectCache = null;

			if (flag != -114) {
				blankText = null;
			}

			placeholderText = null;
			TextInputs.promptInput = null;
			Npc.pendingText = null;
			cachedMenuText = null;
			spareText = null;
			newUserText = null;
			loadingConfigText = null;
			blankText = null;
			TextInputs.chatInput = null;
		} catch (RuntimeException ex) {
			throw ExceptionWrapper.wrap(ex, (new StringBuffer("Npc.clearStatics(")).append(flag).append(')').toString());
		}
	}

	/**
	 * Values below 999999999, negatives included, are turned into text by IsaacRandom.toText;
	 * 999999999 and above return TextConstants.largeNumberText. A check other than -4628 also
	 * clears newUserText.
	 */
	static final Text lookupText(int check, int value) {
		try {
			textCallCount++;
			if (check != -4628) {
				newUserText = null;
			}

			if (999999999 > value) {
				return IsaacRandom.toText(value, -55);
			}

			return TextConstants.largeNumberText;
		} catch (RuntimeException ex) {
			throw ExceptionWrapper.wrap(ex, (new StringBuffer("Npc.lookupText(")).append(check).append(',').append(value).append(')').toString());
		}
	}

	/**
	 * Samples MapRegionLoader.interpolateHeight at three shifted coordinates, with third arguments
	 * 4, 2 and 1, then clamps the weighted result to 10..60. When recurse is true, one extra call
	 * with fixed coordinates runs first and its result is discarded.
	 */
	static final int computeLevel(int x, int y, boolean recurse) {
		try {
			volumeCallCount++;
			if (recurse) {
				computeLevel(75, -12, false);
			}

			// level = (h1-128 + ((h2-128)>>1) +
			// ((h3-128)>>2)) * 0.3 + 35. All heights 128 give 35.
			int level = (int) ((MapRegionLoader.interpolateHeight(45365 + x, -17803, 4, 91923 + y)
					- 128 - (-(-128 + MapRegionLoader.interpolateHeight(x + 10294, -17803, 2, 37821 + y)
					>> 1) - (MapRegionLoader.interpolateHeight(x, -17803, 1, y)
					- 128 >> 2))) * 0.3D) + 35;

			// Example: one sample at 228 with the others at 128 gives 100 * 0.3 + 35 = 65, clamped
			// to 60; a weighted sum of -100 gives 5, raised to 10.
			if (10 > level) {
				level = 10;
			} else if (level > 60) {
				level = 60;
			}

			return level;
		} catch (RuntimeException ex) {
			throw ExceptionWrapper.wrap(ex,
					(new StringBuffer("Npc.computeLevel(")).append(x).append(',').append(y).append(',').append(recurse)
							.append(')').toString());
		}
	}

	static Text chatTarget;
	static Text rdText;
	static Text udText;
}
