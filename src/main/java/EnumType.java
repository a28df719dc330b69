/*
 * Decodes enum definitions from a buffer and holds shared static text, camera and label state.
 * readBlocks reads one opcode byte at a time until it reads a zero, and passes each opcode to
 * decodeField. decodeField fills the key and value types, the defaults, and either the int or the
 * string values that pair with keys. updateCamera eases yaw, pitch, focus and zoom on each call,
 * using held keys, the local player's position and nearby tile heights. resetAll and clearCaches
 * reset other classes' caches or null the statics, and interpolate blends two ints along a table
 * curve.
 */
import java.util.zip.CRC32;

/**
 * An enum definition: keys mapped to int or string values, decoded from an opcode-tagged block
 * list. The statics hold shared camera, label and text state.
 */
final class EnumType extends CacheableNode
{
	/**
	 * Number of keys, set by opcode 5 or 6; whichever of those comes last also replaces keys.
	 */
	int count = 0;
	int valueType;
	static int findCount;
	static int[] buffer;
	Text defaultString = TextDefaults.defaultText;
	static int mode;
	static CRC32 crc = new CRC32();
	static Text colorTag;
	static Text labelA;
	static int lastIndex;
	static Text activeLabel;
	/**
	 * Filled by opcode 5 in step with keys, so stringValues[i] belongs to keys[i].
	 */
	Text[] stringValues;
	static Text removeConfirm = ItemType.createText((byte)-66,"Wen m-Ochten Sie von der Liste entfernen?");
	static Text emptyString;
	int[] keys;
	static int updateCount;
	static int opCount;
	int defaultInt;
	/**
	 * Filled by opcode 6 in step with keys; opcode 5 leaves it as it was.
	 */
	int[] intValues;
	int keyType;
	static int getCount;
	static Text headerText;
	static Text nullLabel;
	static int calcCount;
	static Text locationLabel = ItemType.createText((byte)-66,"Standort");
	static int callCount;
	static volatile boolean ready;
	static int readCount;
	static Text cr2Tag;
	static Text selectedOption;
	static int frameCount;
	static int renderTicks;
	static Text hiddenLabel;
	static int pendingSlots;
	static Text reserved;
	static int selectMode;
	static Player[] entities;
	static Text labelB;

	final void readBlocks(int check,PacketBuffer buf)
	{
		try
		{
			if(check != 6741)
			{
				selectedOption = null;
			}
			// a zero opcode ends the block list
			while(true)
			{
				// Each block starts with an unsigned opcode byte, and decodeField consumes the
				// rest of that block.
				int i = buf.readUByte((byte)27);
				if(i == 0)
				{
					break;
				}
				// 107 matches the check decodeField expects, so mode is left alone.
				this.decodeField(buf,(byte)107,i);
			}
			// Counted only once the terminating zero is reached.
			readCount++;
		}
		catch(RuntimeException e)
		{
			throw ExceptionWrapper.wrap(e,"EnumType.readBlocks(" + check + ',' + (buf != null?"{...}":"null") + ')');
		}
	}

	/**
	 * Resets a fixed sequence of subsystems, then empties their caches; some ints passed along are
	 * derived from check, such as 29226 + check and 0x72a6 ^ check.
	 */
	static final void resetAll(int check)
	{
		try
		{
			Text.resetStatics((byte)38);
			++callCount;
			// check ^ check is 0 for every check.
			StaticCache.reset(check ^ check);
			ViewState.reset(false);
			ScriptFrame.refreshAll((byte)-86);
			Skeleton.reset(118);
			RenderCache.reset(-125);
			CameraInput.reset(29226 + check);
			Bits.reset(-106);
			MediaCache.reset((byte)15);
			IndexCache.reset(0x72a6 ^ check);
			SceneLoader.clearCurrent(1);
			Flags.reset((byte)-128);
			((BitMath) SharedTables.mathInstance).flush(true);
			ScriptCache.scripts.clearPending((byte)107);
			CameraInput.cache.clearAll((byte)-18);
			ShapeStore.cache.clearAll((byte)-18);
			FrameStore.cache.clearAll((byte)-18);
			SkinStore.cache.clearAll((byte)-18);
			Bits.cache.clearAll((byte)-18);
			SequenceStore.cache.clearAll((byte)-18);
			Node.cache.clearAll((byte)-18);
			GraphicStore.cache.clearAll((byte)-18);
			BitReverser.cache.clearAll((byte)-18);
			LoadScreen.cache.clearPending((byte)81);
			EffectStore.cache.clearAll((byte)-18);
			BitMath.archive.clearAll((byte)-18);
		}
		catch(RuntimeException e)
		{
			throw ExceptionWrapper.wrap(e,"EnumType.resetAll(" + check + ')');
		}
	}

	/**
	 * Releases the static texts, arrays and the CRC32; any later use of them meets null until they
	 * are reassigned.
	 */
	public static void clearCaches(boolean check)
	{
		try
		{
			removeConfirm = null;
			headerText = null;
			labelA = null;
			crc = null;
			buffer = null;
			colorTag = null;
			emptyString = null;
			entities = null;
			activeLabel = null;
			hiddenLabel = null;
			nullLabel = null;
			locationLabel = null;
			// setLabels with all nulls also increments updateCount.
			if(!check)
			{
				setLabels(null,null,-81,null);
			}
			cr2Tag = null;
			labelB = null;
			reserved = null;
			selectedOption = null;
		}
		catch(RuntimeException e)
		{
			throw ExceptionWrapper.wrap(e,"EnumType.clearCaches(" + check + ')');
		}
	}
	/**
	 * Runs after the field initializers above it, so removeConfirm and locationLabel are already
	 * set; many labels then share the one emptyString instance.
	 */
	static
	{
		cr2Tag = ItemType.createText((byte)-66,"@cr2@");
		lastIndex = -1;
		colorTag = ItemType.createText((byte)-66,"<col=ff3000>");
		emptyString = ItemType.createText((byte)-66,"");
		frameCount = 0;
		labelA = emptyString;
		selectedOption = emptyString;
		activeLabel = emptyString;
		nullLabel = ItemType.createText((byte)-66,"null");
		entities = new Player[2048];
		reserved = emptyString;
		pendingSlots = 0;
		hiddenLabel = ItemType.createText((byte)-66,"Hidden)2use");
		labelB = emptyString;
		buffer = new int[50];
		ready = false;
		mode = 0;
		headerText = emptyString;
	}

	final static void setLabels(Text option, Text first, int check, Text second) {
		try {
			EnumType.labelA = first;
			EnumType.labelB = second;
			@SuppressWarnings("unused")
			int guard = -6 / ((46 - check) / 45);
			EnumType.selectedOption = option;
			++updateCount;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "EnumType.setLabels(" + (option != null ? "{...}" : "null") + ',' + (first != null ? "{...}" : "null") + ',' + check + ',' + (second != null ? "{...}" : "null") + ')');
		}
	}

	/**
	 * Called repeatedly as a small easing step: held keys steer the yaw and pitch velocities,
	 * focus moves toward the local player's fine position, and zoom moves toward a target that
	 * rises with nearby terrain.
	 */
	final static void updateCamera(int check)

	  {
		try {
			// Key 96 pulls yaw velocity halfway toward -24 on each call, and key 97 toward 24;
			// with neither held it halves. From 0 with key 96 held the velocity goes -12, -18,
			// -21.
			if(Text.keysDown[96]) {
				CameraInput.yawVelocity += (-24 + -CameraInput.yawVelocity) / 2;
			} else if(!Text.keysDown[97]) {
				CameraInput.yawVelocity = CameraInput.yawVelocity / 2;
			} else {
				CameraInput.yawVelocity += (24 - CameraInput.yawVelocity) / 2;
			}

			// + binds before &, so the new yaw is masked into 0..2047: yaw 2 with velocity -12
			// gives 2 - 6 = -4, which masks to 2044.
			PlayerList.cameraYaw = (CameraInput.yawVelocity / 2 + PlayerList.cameraYaw & 2047);
			int x = Text.localPlayer.fineX + BitReverser.offsetX;
			int y = Text.localPlayer.fineY + CameraTarget.offsetY;
			// snap instead of easing when the target is far away
			if(x < CameraTarget.focusX - 500 || x > CameraTarget.focusX + 500 || y < GameState.focusY - 500 || y > GameState.focusY + 500) {
				CameraTarget.focusX = x;
				GameState.focusY = y;
			}

			if(CameraTarget.focusX != x) {
				// Integer division stops the easing once the gap is under 16.
				CameraTarget.focusX += (x - CameraTarget.focusX) / 16;
			}

			++renderTicks;
			if(check != 1) {
				selectMode = 114;
			}

			// Key 98 pulls pitch velocity toward 12 and key 99 toward -12; otherwise it halves,
			// and half the velocity is added to the pitch.
			if(Text.keysDown[98]) {
				PitchInput.pitchVelocity += (12 - PitchInput.pitchVelocity) / 2;
			} else if(!Text.keysDown[99]) {
				PitchInput.pitchVelocity = PitchInput.pitchVelocity / 2;
			} else {
				PitchInput.pitchVelocity += (-12 - PitchInput.pitchVelocity) / 2;
			}

			Skeleton.cameraPitch += PitchInput.pitchVelocity / 2;
			// Shifting by 7 divides the fine coordinate by 128.
			int tileX = CameraTarget.focusX >> 7;
			if(GameState.focusY != y) {
				GameState.focusY += (y - GameState.focusY) / 16;
			}

			// Pitch stays within 128..383 after each step.
			if(Skeleton.cameraPitch < 128) {
				Skeleton.cameraPitch = 128;
			}

			if(Skeleton.cameraPitch > 383) {
				Skeleton.cameraPitch = 383;
			}

			int tileY = GameState.focusY >> 7;
			int baseHeight = Terrain.getHeight(LoadScreen.currentPlane, CameraTarget.focusX, GameState.focusY, (byte)-103);
			int maxRise = 0;
			// find the highest tile around the focus point
			if(tileX > 3 && tileY > 3 && tileX < 100 && tileY < 100) {
				for(int tx = tileX - 4; tx <= tileX + 4; ++tx) {
					for(int ty = tileY - 4; ty <= tileY + 4; ++ty) {
						int plane = LoadScreen.currentPlane;
						// Where bit value 2 of tileFlags on plane 1 is set, the height comes from
						// the next plane up, and the plane never goes past 3.
						if(plane < 3 && (MapData.tileFlags[1][tx][ty] & 2) == 2) {
							++plane;
						}

						// Positive when baseHeight exceeds the tile's height; only the largest
						// difference is kept.
						int rise = baseHeight - MapData.tileHeights[plane][tx][ty];
						if(rise > maxRise) {
							maxRise = rise;
						}
					}
				}
			}

			// Each unit of rise adds 192, and the target is clamped to 32768..98048; a rise of 200
			// gives 38400.
			int target = maxRise * 192;
			if(target > 98048) {
				target = 98048;
			}

			if(target < 32768) {
				target = 32768;
			}

			// zoom closes 1/24 of the gap when rising but only 1/80 when falling.
			if(ViewState.zoom < target) {
				ViewState.zoom += (target - ViewState.zoom) / 24;
			} else if(ViewState.zoom > target) {
				ViewState.zoom += (target - ViewState.zoom) / 80;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "EnumType.updateCamera(" + check + ')');
		}
  }

	private final void decodeField(PacketBuffer buf, byte check, int field) {
		try {
			if (check != 107) {
				mode = 90;
			}
			if (field == 1) {
				keyType = buf.readUByte((byte) 25);
			} else if (field != 2) {
				if (field != 3) {
					if (field == 4) {
						this.defaultInt = buf.readIntFrom(check - 230);
					} else if (field != 5) {
						if (field == 6) {
							count = buf.readUShortLe((byte) 116);
							keys = new int[count];
							intValues = new int[count];

							for (int i = 0; count > i; ++i) {
								keys[i] = buf.readIntFrom(-119);
								intValues[i] = buf.readIntFrom(-118);
							}
						}
					} else {
						count = buf.readUShortLe((byte) 116);
						keys = new int[count];
						stringValues = new Text[count];

						for (int i = 0; i < count; ++i) {
							keys[i] = buf.readIntFrom(GameTicker.xorInts(check, -23));
							stringValues[i] = buf.readString((byte) 122);
						}
					}
				} else {
					defaultString = buf.readString((byte) 122);
				}
			} else {
				this.valueType = buf.readUByte((byte) 105);
			}

			++opCount;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "EnumType.decodeField(" + (buf != null ? "{...}" : "null") + ',' + check + ',' + field + ')');
		}
	}
	
	/**
	 * Blends start into end with a 16.16 weight of (65536 - entry) / 2, where entry is sinTable at
	 * index 1024 * position / range; a range of 0 throws ArithmeticException. With an entry of 0,
	 * start 0 and end 100, the weight is 32768 and the result is 50.
	 */
	final static int interpolate(int position, int range, int start, int end, byte check) {
		try {
			++calcCount;
			if (check < 63) {
				clearCaches(false);
			}
			int weight = -(TrigTables.sinTable[1024 * position / range]) + 65536 >> 1;
			return (start * (-weight + 65536) >> 16) + (weight * end >> 16);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "EnumType.interpolate(" + position + ',' + range + ',' + start + ',' + end + ',' + check + ')');
		}
	 }

	public EnumType() {}

	// Click position, y.
	static int clickY;
	// Mouse position, y.
	static int mouseY;
}
