/**
 * Holds one item definition read from an opcode stream and builds its models. readAll reads
 * unsigned opcode bytes until a zero and passes each to readOpcode, which fills the fields;
 * buildModel, buildShape, buildComposite and buildSet then load meshes from Caches.models, apply
 * scaling and the paired recolor arrays, and buildModel keeps its projected result in
 * ItemModels.modelCache under cacheKey. isPieceReady and matchesAlt report whether the meshes used
 * by buildComposite and buildSet are cached, with useAlt picking the second set of part ids. When
 * countItemIds is set, a level or index above 1 can redirect to another definition fetched through
 * Npc.getObjectDef. The class also carries static counters, the text decoder createText and
 * applyFlags, which maps a click to a sidebar tab.
 */
final class ItemType extends CacheableNode {

	static int flagCount;
	static int writeCount;
	int rotationY;
	int linkedId;
	int offsetX;
	private int meshId;
	int stackable;
	private int overlayAlt;
	private int scaleX;
	/**
	 * Five slots filled by opcodes 30..34; slot 2 starts as Labels.actionText.
	 */
	Text[] groundOptions;
	static int stepCount;
	/**
	 * Key under which buildModel stores and finds its projected model in ItemModels.modelCache.
	 */
	int cacheKey;
	int zoom;
	static int lookupCount;
	int rotationX;
	private int altBase;
	/**
	 * Colors replaced in every built model; recolorFrom[j] is swapped for recolorTo[j].
	 */
	private short[] recolorFrom;
	static int compositeCount;
	private int overlayBase;
	int offsetY;
	/**
	 * First part id of the primary set used by isPieceReady and buildComposite; -1 means no part,
	 * set by opcode 23.
	 */
	private int primaryIdx;
	private int tintTable;
	Text name;
	static int matchCount;
	static int textCount;
	int rotation;
	/**
	 * Ten thresholds paired index-wise with countItemIds; an amount of 0 marks an unused entry.
	 */
	int[] countAmounts;
	int depth;
	int value;
	private int scaleY;
	/**
	 * Vertical offset applied to the primary-set composite; set by opcode 23.
	 */
	private int sideSlot;
	int templateId;
	static int drawCount;
	int frameIndex;
	private static Text notFoundText;
	Text[] inventoryOptions;

	private short[] recolorTo;
	/**
	 * extractBits sets this to 107 whenever its first argument is not 22.
	 */
	static long seedValue = 0L;
	static long baseTime = 0L;
	static int callCount;
	int[] countItemIds;
	static int zeroCount;

	static int ignoreCount;
	boolean dirtyFlag;
	int offsetZ;

	private int nameSlot;

	static int readCount;
	static Text defaultText;

	private int altSeq;

	/**
	 * Created by the static initializer and set to null by clearStatics(-8).
	 */
	static SequenceTable sequenceTable;
	private int overlayBase2;

	static int fetchCount;

	private int seqSlot;

	/**
	 * Second part of the primary set; -1 means absent, and buildShape sets it to 84 after a call
	 * with useAlt false.
	 */
	private int baseSlot = -1;

	static int flagCount1;
	private int altOverlay;
	static int checkCount;
	static int copyCount;
	static int readyCount;
	static int modelCount;

	static {
		// Passing -66 makes createText skip its clearStatics call.
		notFoundText = createText((byte) -66, "Unable to find ");
		// defaultText refers to the same Text as notFoundText.
		defaultText = notFoundText;
		zeroCount = 0;
		ignoreCount = 0;
		sequenceTable = new SequenceTable();
		flagCount1 = 0;


	}

	/**
	 * Chooses the primary triple (primaryIdx, baseSlot, overlayBase) or with useAlt the alternate
	 * triple (nameSlot, overlayAlt, overlayBase2). No first part means nothing to load, so it
	 * returns true before the level check; otherwise level must be at least 26.
	 */
	boolean isPieceReady(boolean useAlt, int level) {
		try {
			checkCount++;
			int primary = primaryIdx;
			int secondary = baseSlot;
			int alternate = overlayBase;
			if (useAlt) {
				primary = nameSlot;
				secondary = overlayAlt;
				alternate = overlayBase2;
			}
			if (primary == -1)
				return true;
			if (level < 26)
				return false;
			// All present parts are checked, so the result is false if any one of them is not in
			// Caches.models.
			boolean bool = true;
			if (!Caches.models.isCached(primary, 0, 0))
				bool = false;
			if (secondary != -1 && !Caches.models.isCached(secondary, 0, 0))
				bool = false;
			if (alternate != -1 && !Caches.models.isCached(alternate, 0, 0))
				bool = false;
			return bool;
		}
		catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, new StringBuffer().append("ItemType.isPieceReady(").append(useAlt)
					.append(',').append(level).append(')').toString());
		}
	}

	/**
	 * Only -8 clears the three statics; createText calls this with 76, which returns at once.
	 */
	public static void clearStatics(int check) {
		try {
			if (check != -8)
				return;
			sequenceTable = null;
			defaultText = null;
			notFoundText = null;
		}
		catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception,
					new StringBuffer().append("ItemType.clearStatics(").append(check).append(')').toString());
		}
	}

	/**
	 * Copies the bytes of initial into a new Text, dropping zero bytes and joining each lead byte
	 * 40..45 with the byte after it as b * 43 + b2 - 1768, cut to a byte; for example 41 then 50
	 * gives 1763 + 50 - 1768 = 45. A lead byte at the very end stops the loop and is dropped.
	 * Returns whatever intern gives back after the hash is updated.
	 */
	static Text createText(byte check, String initial) {
		try {
			textCount++;
			byte[] raw = initial.getBytes();
			int len = raw.length;
			Text hash = new Text();
			if (check != -66)
				clearStatics(76);
			int i = 0;
			// The output can only be as long as or shorter than the input, so len bytes always
			// suffice.
			hash.bytes = new byte[len];
			// ~i > ~len is the same as i < len.
			while (~i > ~len) {
				int b = 255 & raw[i++];
				if (~b >= -46 && b >= 40) {
					if (i >= len)
						break;
					int b2 = 255 & raw[i++];
					hash.bytes[hash.length++] = (byte) (-48 + (-1720 + b2 + b * 43));
				} else if (b != 0)
					hash.bytes[hash.length++] = (byte) b;
			}
			hash.updateHash(105);
			return hash.intern((byte) 38);
		}
		catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception,
					new StringBuffer().append("ItemType.createText(").append(check).append(',').append(initial != null ? "{...}" : "null")
							.append(')').toString());
		}
	}

	/**
	 * scaleZ at or below 47 returns null before any work; the recursive call passes 79 to clear
	 * that gate and level 1 so no second redirect happens.
	 */
	ProjectedModel buildModel(int level, int scaleZ) {
		int old = client.exceptionGuard;
		try {
			fetchCount++;
			if (scaleZ <= 47)
				return null;
			// Of the ten entries, the last one whose amount is nonzero and no more than level
			// wins; with amounts {2, 5, 10} and level 7 the entries for 2 and 5 match and the id
			// paired with 5 is used.
			if (countItemIds != null && level > 1) {
				int model_id = -1;
				for (int i = 0; i < 10; i++)
					if (~countAmounts[i] >= ~level && countAmounts[i] != 0)
						model_id = countItemIds[i];
				// ~model_id != 0 is the same as model_id != -1, that is a match was found.
				if (~model_id != 0) {
					ItemType def = Npc.getObjectDef(model_id, (byte) 119);
					return def.buildModel(1, 79);
				}
			}
			// The redirected definition uses its own cacheKey, so a redirect never reaches this
			// lookup for this item.
			ProjectedModel cached = (ProjectedModel) ItemModels.modelCache.getNode(0, (long) cacheKey);
			if (cached != null)
				return cached;
			// A mesh that cannot be loaded returns null without caching, so a later call tries
			// again.
			Model model = Model.loadModel(Caches.models, meshId, 0);
			if (model == null)
				return null;
			// ~scaleY != -129 means scaleY != 128; scaling runs only when any of the three axes
			// differs from the no-scale value 128.
			if (~scaleY != -129 || tintTable != 128 || scaleX != 128)
				model.scale(scaleY, tintTable, scaleX);
			if (recolorFrom != null)
				// with the guard set the first entry is taken before the bound check
				for (int i = 0; ~i > ~recolorFrom.length || (i == 0 && old != 0); i++)
					model.replaceColor(recolorFrom[i], recolorTo[i]);
			// Only frameIndex and offsetY vary per item; the other projection arguments are fixed.
			cached = model.projectToScreen(64 + frameIndex, offsetY + 768, -50, -10, -50);
			cached.shared = true;
			// Stored under cacheKey so the next call for the same key returns this instance from
			// the lookup above.
			ItemModels.modelCache.putNode(cached, -901, cacheKey);
			return cached;
		}
		catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception,
					new StringBuffer().append("ItemType.buildModel(").append(level).append(',').append(scaleZ).append(')').toString());
		}
	}

	/**
	 * Most fields come from def, but dirtyFlag, name and value come from other, and
	 * stackable is always set. The color arrays are def's own array objects, so a change to one
	 * shows in both.
	 */
	void copyFrom(ItemType other, int check, ItemType def) {
		try {
			recolorTo = def.recolorTo;
			offsetZ = def.offsetZ;
			recolorFrom = def.recolorFrom;
			// Any check of -114 or above calls buildComposite with -123, which returns null at
			// once because -123 is below 20, so only compositeCount changes.
			if (check >= -114)
				buildComposite(true, -123);
			dirtyFlag = other.dirtyFlag;
			copyCount++;
			offsetX = def.offsetX;
			rotationY = def.rotationY;
			meshId = def.meshId;
			zoom = def.zoom;
			name = other.name;
			rotation = def.rotation;
			stackable = 1;
			value = other.value;
			rotationX = def.rotationX;
			return;
		}
		catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception,
					new StringBuffer().append("ItemType.copyFrom(").append(other != null ? "{...}" : "null").append(',').append(check)
							.append(',').append(def != null ? "{...}" : "null").append(')').toString());
		}
	}

	/**
	 * -1 marks an absent part or slot, and 128 is the no-scale value that buildModel and
	 * buildShape test for. Opcodes 32 and 39 can replace the preset entries of groundOptions and
	 * inventoryOptions.
	 */
	public ItemType() {
		altBase = -1;
		scaleY = 128;
		rotationY = 0;
		overlayPair = 0;
		value = 1;
		offsetZ = 0;
		dirtyFlag = false;
		depth = 0;
		overlayBase = -1;
		rotationX = 0;
		nameSlot = -1;
		name = TextDefaults.nullText;
		scaleX = 128;
		tintTable = 128;
		offsetY = 0;
		offsetX = 0;
		linkedId = -1;
		rotation = 0;
		frameIndex = 0;
		// 2000 is the zoom kept when no opcode 4 is read.
		zoom = 2000;
		altOverlay = -1;
		overlayAlt = -1;
		altSeq = -1;
		primaryIdx = -1;
		groundOptions = new Text[]{null, null, Labels.actionText, null, null};
		overlayBase2 = -1;
		sideSlot = 0;
		templateId = -1;
		seqSlot = -1;
		stackable = 0;
		// Slot 4 starts as InputListenerBase.dropText; the other four inventory slots start null.
		inventoryOptions = new Text[]{null, null, null, null, InputListenerBase.dropText};
	}

	private int overlayPair;

	/**
	 * Reads the field for one opcode. Opcodes 35..39 fill inventoryOptions[0..4]. Opcodes 11 and 16 carry
	 * no payload, and opcodes not matched below read no bytes, so the next byte is taken as the
	 * next opcode.
	 */
	private void readOpcode(PacketBuffer p, int opcode, byte check) {
		int i = client.exceptionGuard;
		try {
			readCount++;
			// readAll passes -75, so it never sets dirtyFlag here; any other check does.
			if (check != -75)
				dirtyFlag = true;
			if (opcode == 1)
				meshId = p.readUShortLe((byte) 114);
			else if (~opcode == -3)
				name = p.readString((byte) 122);
			else if (opcode == 4)
				zoom = p.readUShortLe((byte) 120);
			else if (~opcode != -6) {
				if (opcode != 6) {
					if (~opcode == -8) {
						rotation = p.readUShortLe((byte) 113);
						// The unsigned 16-bit value is made signed: anything above 32767 has 65536
						// taken off, so 65535 becomes -1.
						if (~rotation < -32768)
							rotation -= 65536;
					} else if (~opcode == -9) {
						offsetZ = p.readUShortLe((byte) 113);
						// Same signed conversion as rotation; 32768 becomes -32768.
						if (offsetZ > 32767)
							offsetZ -= 65536;
					} else if (~opcode == -12)
						stackable = 1;
					else if (opcode == 12)
						value = p.readIntFrom(-46 + check);
					else if (~opcode != -17) {
						if (opcode != 23) {
							if (~opcode == -25)
								baseSlot = p.readUShortLe((byte) 123);
							else if (~opcode == -26) {
								// Opcode 25 sets the first alternate part and the vertical offset
								// buildComposite applies to the alternate set.
								nameSlot = p.readUShortLe((byte) 116);
								overlayPair = p.readUByte((byte) 110);
							} else if (opcode == 26)
								overlayAlt = p.readUShortLe((byte) 117);
							else if (~opcode <= -31 && opcode < 35) {
								// Opcodes 30..34 fill groundOptions[0..4]; a string matching
								// Mob.hiddenText leaves that slot null.
								groundOptions[-30
										+ opcode] = p.readString((byte) 122);
								// Compared after storing, so the slot holds the string only when
								// it differs from Mob.hiddenText.
								if (groundOptions[opcode - 30].matches(Mob.hiddenText, 60))
									groundOptions[opcode - 30] = null;
							} else if (~opcode <= -36 && ~opcode > -41)
								inventoryOptions[-35 + opcode] = p.readString((byte) 122);
							else if (opcode == 40) {
								// count is 0..255. Both arrays are replaced rather than merged
								// with earlier entries, and recolorFrom[j] pairs with recolorTo[j].
								int count = p.readUByte((byte) 83);
								recolorTo = new short[count];
								recolorFrom = new short[count];
								// with the guard set the first entry is taken before the bound check
								for (int j = 0; ~j > ~count || (j == 0 && i != 0); j++) {
									recolorFrom[j] = (short) p.readUShortLe((byte) 109);
									recolorTo[j] = (short) p.readUShortLe((byte) 118);
								}
							} else if (~opcode == -79)
								overlayBase = p.readUShortLe((byte) 113);
							else if (~opcode == -80)
								overlayBase2 = p.readUShortLe((byte) 119);
							else if (~opcode == -91)
								seqSlot = p.readUShortLe((byte) 126);
							else if (opcode == 91)
								altSeq = p.readUShortLe((byte) 109);
							else if (opcode == 92)
								altBase = p.readUShortLe((byte) 109);
							else if (~opcode == -94)
								altOverlay = p.readUShortLe((byte) 111);
							else if (opcode == 95)
								offsetX = p.readUShortLe((byte) 116);
							else if (~opcode == -98)
								templateId = p.readUShortLe((byte) 116);
							else if (opcode == 98)
								linkedId = p.readUShortLe((byte) 123);
							else if (opcode >= 100 && opcode < 110) {
								// Both arrays are made together on the first of opcodes 100..109,
								// so later opcodes add entries without losing earlier ones; opcode
								// 103 fills index 3.
								if (countItemIds == null) {
									countAmounts = new int[10];
									countItemIds = new int[10];
								}
								countItemIds[opcode
										- 100] = p.readUShortLe((byte) 120);
								countAmounts[opcode
										- 100] = p.readUShortLe((byte) 124);
							} else if (~opcode == -111)
								scaleY = p.readUShortLe((byte) 111);
							else if (opcode == 111)
								tintTable = p.readUShortLe((byte) 116);
							else if (~opcode != -113) {
								if (opcode != 113) {
									if (~opcode == -115)
										offsetY = 5 * p.readRawByte((byte) 97);
									else if (~opcode == -116)
										depth = p.readUByte((byte) 57);
								} else
									frameIndex = p.readRawByte((byte) 37);
							} else
								scaleX = p.readUShortLe((byte) 118);
						} else {
							// Opcode 23 sets the first primary part and its vertical offset
							// sideSlot together.
							primaryIdx = p.readUShortLe((byte) 121);
							sideSlot = p.readUByte((byte) 70);
						}
					} else
						dirtyFlag = true;
				} else
					rotationY = p.readUShortLe((byte) 111);
			} else
				rotationX = p.readUShortLe((byte) 109);
		}
		catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, new StringBuffer().append("ItemType.readOpcode(")
					.append(p != null ? "{...}" : "null").append(',').append(opcode).append(',').append(check).append(')')
					.toString());
		}
	}

	/**
	 * Returns the definition picked by the count table, using the same last-match rule as
	 * buildModel, or this item when no table is set, index is 1 or less, or no entry matches.
	 */
	ItemType lookupIndex(byte check, int index) {
		int old = client.exceptionGuard;
		try {
			readyCount++;
			// Any check other than -65 sets inventoryOptions to null.
			if (check != -65)
				inventoryOptions = null;
			if (countItemIds != null && index > 1) {
				int i = -1;
				// ~i2 > -11 is the same as i2 < 10, covering all ten entries.
				for (int i2 = 0; ~i2 > -11; i2++)
					if (~countAmounts[i2] >= ~index && countAmounts[i2] != 0)
						i = countItemIds[i2];
				if (i != -1)
					return Npc.getObjectDef(i, (byte) -121);
			}
			return this;
		}
		catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception,
					new StringBuffer().append("ItemType.lookupIndex(").append(check).append(',').append(index).append(')').toString());
		}
	}

	/**
	 * Chooses seqSlot and altBase, or altSeq and altOverlay with useAlt, and reports whether the
	 * present parts are cached; no first part returns true.
	 */
	boolean matchesAlt(int check, boolean useAlt) {
		try {
			int seq = seqSlot;
			matchCount++;
			int overlay = altBase;
			if (useAlt) {
				seq = altSeq;
				overlay = altOverlay;
			}
			// Any check other than 1 runs lookupIndex with -94, which sets inventoryOptions to null as a
			// side effect.
			if (check != 1)
				lookupIndex((byte) -94, -88);
			if (seq == -1)
				return true;
			boolean bool = true;
			if (!Caches.models.isCached(seq, 0, 0))
				bool = false;
			if (overlay != -1 && !Caches.models.isCached(overlay, 0, 0))
				bool = false;
			return bool;
		}
		catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception,
					new StringBuffer().append("ItemType.matchesAlt(").append(check).append(',').append(useAlt).append(')').toString());
		}
	}

	/**
	 * Joins up to three part meshes of the chosen set, shifts them vertically and recolors them. A
	 * check below 20 returns null before any set is chosen, and a missing first part also returns
	 * null.
	 */
	Model buildComposite(boolean useAlt, int check) {
		int old = client.exceptionGuard;
		try {
			int meshId = primaryIdx;
			compositeCount++;
			if (check < 20)
				return null;
			int meshId2 = baseSlot;
			int meshId3 = overlayBase;
			if (useAlt) {
				meshId = nameSlot;
				meshId2 = overlayAlt;
				meshId3 = overlayBase2;
			}
			if (~meshId == 0)
				return null;
			Model m = Model.loadModel(Caches.models, meshId, 0);
			// ~meshId2 != 0 means meshId2 != -1; a third part is only joined when a second part
			// exists.
			if (~meshId2 != 0) {
				Model m2 = Model.loadModel(Caches.models, meshId2, 0);
				if (~meshId3 == 0) {
					Model[] ms = new Model[]{m, m2};
					m = new Model(ms, 2);
				}
				// with the guard set the third part is joined onto the pair as well
				if (~meshId3 != 0 || old != 0) {
					Model m3 = Model.loadModel(Caches.models, meshId3, 0);
					Model[] ms = new Model[]{m, m2, m3};
					m = new Model(ms, 3);
				}
			}
			// The primary set moves by sideSlot and the alternate set by overlayPair; ~overlayPair
			// != -1 means overlayPair != 0.
			if (!useAlt && sideSlot != 0)
				m.translate(0, sideSlot, 0);
			if (useAlt && ~overlayPair != -1)
				m.translate(0, overlayPair, 0);
			if (recolorFrom != null) {
				// with the guard set the first entry is taken before the bound check
				for (int i = 0; ~i > ~recolorFrom.length || (i == 0 && old != 0); i++)
					m.replaceColor(recolorFrom[i], recolorTo[i]);
			}

			return m;
		}
		catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception,
					new StringBuffer().append("ItemType.buildComposite(").append(useAlt).append(',').append(check).append(')').toString());
		}
	}

	void touch(int check) {
		try {
			stepCount++;
			// (39 - check) / 56 is integer division: for check from -16 to 94 it is 0 and the
			// remainder by 0 throws ArithmeticException, which is rethrown wrapped; check -20
			// gives 59 / 56 = 1 and -32 % 1 = 0.
			int initCount = -32 % ((39 - check) / 56);
		}
		catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, new StringBuffer().append("ItemType.touch(").append(check).append(')').toString());
		}
	}

	/**
	 * Loads the chosen first mesh and joins the optional second one, then recolors; keepDirty
	 * false sets dirtyFlag first, and no first part returns null.
	 */
	Model buildSet(boolean keepDirty, boolean useAlt) {
		int old = client.exceptionGuard;
		try {
			modelCount++;
			int seqSlot = this.seqSlot;
			if (!keepDirty)
				dirtyFlag = true;
			int altBase = this.altBase;
			if (useAlt) {
				altBase = altOverlay;
				seqSlot = altSeq;
			}
			if (seqSlot == -1)
				return null;
			Model model = Model.loadModel(Caches.models, seqSlot, 0);
			if (altBase != -1) {
				Model model2 = Model.loadModel(Caches.models, altBase, 0);
				Model[] models = new Model[]{model, model2};
				model = new Model(models, 2);
			}
			if (recolorFrom != null)
				// with the guard set the first entry is taken before the bound check
				for (int i = 0; ~i > ~recolorFrom.length || (i == 0 && old != 0); i++)
					model.replaceColor(recolorFrom[i], recolorTo[i]);
			return model;
		}
		catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception,
					new StringBuffer().append("ItemType.buildSet(").append(keepDirty).append(',').append(useAlt).append(')')
							.toString());
		}
	}

	/**
	 * Same count redirect and scaling as buildModel but with no projection and no cache; the
	 * redirected definition is built with level 1 so it cannot redirect again.
	 */
	Model buildShape(boolean useAlt, int level) {
		int old = client.exceptionGuard;
		try {
			lookupCount++;
			if (countItemIds != null && level > 1) {
				int i = -1;
				for (int i2 = 0; ~i2 > -11; i2++) {
					if (~level <= ~countAmounts[i2] && countAmounts[i2] != 0)
						i = countItemIds[i2];
				}
				if (~i != 0) {
					ItemType def = Npc.getObjectDef(i, (byte) 64);
					return def.buildShape(useAlt, 1);
				}
			}
			Model model = Model.loadModel(Caches.models, meshId, 0);
			if (model == null)
				return null;
			if (~scaleY != -129 || tintTable != 128 || scaleX != 128)
				model.scale(scaleY, tintTable, scaleX);
			if (recolorFrom != null)
				// with the guard set the first entry is taken before the bound check
				for (int id = 0; ~id > ~recolorFrom.length || (id == 0 && old != 0); id++)
					model.replaceColor(recolorFrom[id], recolorTo[id]);
			// After a call with useAlt false, later primary-set calls to isPieceReady and
			// buildComposite treat part 84 as the second part.
			if (!useAlt)
				baseSlot = 84;
			return model;
		}
		catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception,
					new StringBuffer().append("ItemType.buildShape(").append(useAlt).append(',').append(level).append(')').toString());
		}
	}

	void readAll(byte check, PacketBuffer p) {
		int old = client.exceptionGuard;
		try {
			// A check below 123 returns without reading any bytes or counting in writeCount.
			if (check < 123)
				return;
			do {
				int opcode = p.readUByte((byte) 41);
				// -1 == ~opcode means opcode == 0, the end marker; it is read but not passed on.
				if (-1 == ~opcode)
					break;
				readOpcode(p, opcode, (byte) -75);
			} while (old == 0);
			writeCount++;
		}
		catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception,
					new StringBuffer().append("ItemType.readAll(").append(check).append(',').append(p != null ? "{...}" : "null")
							.append(')').toString());
		}
	}

	static final int extractBits(byte b, int i) {
		try {
			drawCount++;
			if (b != 22)
				seedValue = 107L;
			// Bits 17 to 19, giving 0..7; for example i = 393216 returns 3.
			return i >> 17 & 7;
		}
		catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception,
					new StringBuffer().append("ItemType.extractBits(").append(b).append(',').append(i).append(')').toString());
		}
	}

	/**
	 * On mouse button 1 each of the fourteen rectangles is tested in turn, and a hit on a tab
	 * whose sidebarInterfaces entry is not -1 selects it and sets the redraw flags. Tabs 0..6 lie
	 * on the row with y about 169..204 and tabs 7..13 on the row with y about 466..502.
	 */
	static final void applyFlags(int i) {
		try {
			if (i != -32408)
				createText((byte) 126, null);
			if (Mouse.clickButton == 1) {
				// For tab 0 the test is x from 539 to 573 and y from 169 to 204, since ~x >= -574
				// means x <= 573 and ~y > -206 means y < 205.
				if (SceneObjectLoader.clickX >= 539 && ~SceneObjectLoader.clickX >= -574 && ~EnumType.clickY <= -170
						&& ~EnumType.clickY > -206 && ~MenuBox.sidebarInterfaces[0] != 0) {
					BitReverser.tabClicked = true;
					Node.selectedTab = 0;
					Bits.redrawTabs = true;
				}
				// Tab 1 covers x 569..599, which overlaps tab 0 at x 569..573; being tested later,
				// tab 1 wins there.
				if (SceneObjectLoader.clickX >= 569 && ~SceneObjectLoader.clickX >= -600 && ~EnumType.clickY <= -169
						&& ~EnumType.clickY > -206 && ~MenuBox.sidebarInterfaces[1] != 0) {
					Node.selectedTab = 1;
					BitReverser.tabClicked = true;
					Bits.redrawTabs = true;
				}
				if (~SceneObjectLoader.clickX <= -598 && ~SceneObjectLoader.clickX >= -628 && ~EnumType.clickY <= -169
						&& ~EnumType.clickY > -206 && ~MenuBox.sidebarInterfaces[2] != 0) {
					Node.selectedTab = 2;
					BitReverser.tabClicked = true;
					Bits.redrawTabs = true;
				}
				if (~SceneObjectLoader.clickX <= -626 && ~SceneObjectLoader.clickX >= -670 && EnumType.clickY >= 168
						&& EnumType.clickY < 203 && ~MenuBox.sidebarInterfaces[3] != 0) {
					Bits.redrawTabs = true;
					BitReverser.tabClicked = true;
					Node.selectedTab = 3;
				}
				if (~SceneObjectLoader.clickX <= -667 && ~SceneObjectLoader.clickX >= -697
						&& ~EnumType.clickY <= -169 && ~EnumType.clickY > -206
						&& ~MenuBox.sidebarInterfaces[4] != 0) {
					BitReverser.tabClicked = true;
					Node.selectedTab = 4;
					Bits.redrawTabs = true;
				}
				if (SceneObjectLoader.clickX >= 694 && SceneObjectLoader.clickX <= 724 && EnumType.clickY >= 168
						&& ~EnumType.clickY > -206 && ~MenuBox.sidebarInterfaces[5] != 0) {
					BitReverser.tabClicked = true;
					Bits.redrawTabs = true;
					Node.selectedTab = 5;
				}
				if (SceneObjectLoader.clickX >= 722 && ~SceneObjectLoader.clickX >= -757 && EnumType.clickY >= 169
						&& EnumType.clickY < 205 && ~MenuBox.sidebarInterfaces[6] != 0) {
					Node.selectedTab = 6;
					Bits.redrawTabs = true;
					BitReverser.tabClicked = true;
				}
				// Tab 7 opens the lower row: x 540..574 and y 466..501.
				if (SceneObjectLoader.clickX >= 540 && SceneObjectLoader.clickX <= 574 && ~EnumType.clickY <= -467
						&& EnumType.clickY < 502 && MenuBox.sidebarInterfaces[7] != -1) {
					BitReverser.tabClicked = true;
					Bits.redrawTabs = true;
					Node.selectedTab = 7;
				}
				if (~SceneObjectLoader.clickX <= -573 && SceneObjectLoader.clickX <= 602 && EnumType.clickY >= 466
						&& ~EnumType.clickY > -504 && ~MenuBox.sidebarInterfaces[8] != 0) {
					BitReverser.tabClicked = true;
					Node.selectedTab = 8;
					Bits.redrawTabs = true;
				}
				if (SceneObjectLoader.clickX >= 599 && SceneObjectLoader.clickX <= 629 && ~EnumType.clickY <= -467
						&& EnumType.clickY < 503 && ~MenuBox.sidebarInterfaces[9] != 0) {
					Bits.redrawTabs = true;
					Node.selectedTab = 9;
					BitReverser.tabClicked = true;
				}
				if (~SceneObjectLoader.clickX <= -628 && ~SceneObjectLoader.clickX >= -672 && EnumType.clickY >= 467
						&& ~EnumType.clickY > -503 && MenuBox.sidebarInterfaces[10] != -1) {
					BitReverser.tabClicked = true;
					Bits.redrawTabs = true;
					Node.selectedTab = 10;
				}
				if (~SceneObjectLoader.clickX <= -670 && ~SceneObjectLoader.clickX >= -700 && EnumType.clickY >= 466
						&& ~EnumType.clickY > -504 && MenuBox.sidebarInterfaces[11] != -1) {
					Node.selectedTab = 11;
					BitReverser.tabClicked = true;
					Bits.redrawTabs = true;
				}
				if (SceneObjectLoader.clickX >= 696 && SceneObjectLoader.clickX <= 726 && ~EnumType.clickY <= -467
						&& ~EnumType.clickY > -504 && ~MenuBox.sidebarInterfaces[12] != 0) {
					Bits.redrawTabs = true;
					BitReverser.tabClicked = true;
					Node.selectedTab = 12;
				}
				if (~SceneObjectLoader.clickX <= -725 && SceneObjectLoader.clickX <= 758 && ~EnumType.clickY <= -467
						&& ~EnumType.clickY > -503 && ~MenuBox.sidebarInterfaces[13] != 0) {
					BitReverser.tabClicked = true;
					Bits.redrawTabs = true;
					Node.selectedTab = 13;
				}
			}
			// Counted on every call, whether or not a tab was hit.
			callCount++;
		}
		catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception,
					new StringBuffer().append("ItemType.applyFlags(").append(i).append(')').toString());
		}
	}


	// Failed connections to the update server in a row.
	static int js5Failures;
	// Progress of the start-up loading screen.
	static int loadingStep;
}
