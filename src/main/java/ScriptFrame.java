/**
 * A call frame of a client script: the script, its locals and the pc to return to.
 */
final class ScriptFrame {
	ClientScript script;
	Text[] stringLocals;
	int[] intLocals;
	int returnPc;
	/**
	 * Created in the static block with capacity 100 and dropped by clearCaches.
	 */
	static LruCache cache;
	// Call counters.
	static int initCount;
	static int callCount;
	static int calls;
	static int drawCount;

	/**
	 * The first five fields are always cleared; hitX, switchLabel, offText and entries are cleared
	 * only when i is 101 or more.
	 */
	public static void clearCaches(byte i) {
		try {
			offLabelRef = null;
			cache = null;
			offLabelTmp = null;
			noReplyLabel = null;
			updateLabel = null;
			if (i < 101)
				return;
			hitX = null;
			switchLabel = null;
			offText = null;
			entries = null;
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, "ScriptFrame.clearCaches(" + i + ')');
		}
	}

	static IndexedImage[] entries;
	private static Text offLabelTmp;
	static Text updateLabel;
	static int[] hitX;
	static Text switchLabel = ItemType.createText((byte) -66, "Hier wechseln");
	static Text offLabelRef;
	static int betweenCount;
	static int hoverCount;

	/**
	 * Handles a scrollbar at x,y with 16-pixel arrows at both ends and a thumb track between them.
	 * Arrows scroll by 4 * the held button per call. Button 1 sets BitReverser.changed; buttons 2 and 3
	 * set ActionInfo.dirty.
	 */
	static final void adjustScroll(int y, int x, int height, int contentHeight,
			int mouseY, int mouseX, int button, InterfaceComponent scrollable,
			int lastSpeed) {
		int nesting = client.exceptionGuard;
		try {
			// While a drag is in progress from the previous call, the thumb's horizontal hit area
			// widens by 32 pixels on each side, so the drag continues if the pointer drifts
			// sideways. dragging is cleared here and set again only while the thumb is still held.
			if (Input.dragging) {
				ClientState.thumbDragMargin = 32;
				if (nesting != 0)
					ClientState.thumbDragMargin = 0;
			} else
				ClientState.thumbDragMargin = 0;
			Input.dragging = false;
			up_arrow: {
				if (x <= mouseX && 16 + x > mouseX && mouseY >= y
						&& mouseY < 16 + y) {
					if (1 == button)
						BitReverser.changed = true;
					// ~button == -3 is button == 2, so buttons 2 and 3 both mark ActionInfo dirty.
					if (-3 == ~button || button == 3)
						ActionInfo.dirty = true;
					scrollable.scrollY -= MouseButtons.heldButton * 4;
					if (nesting == 0)
						break up_arrow;
				}
				// Outside the down arrow the thumb may be dragged.
				if (mouseX < x || 16 + x <= mouseX || y + height - 16 > mouseY
						|| mouseY >= y + height) {
					// The thumb track lies between the arrows and needs a held button.
					if (x - ClientState.thumbDragMargin > mouseX
							|| mouseX >= ClientState.thumbDragMargin + x + 16
							|| mouseY < y + 16 || y + height - 16 <= mouseY
							|| MouseButtons.heldButton <= 0)
						break up_arrow;
					Input.dragging = true;
					if (1 == button)
						BitReverser.changed = true;
					if (~button == -3 || ~button == -4)
						ActionInfo.dirty = true;
					// Thumb height is height * (height - 32) / contentHeight, at least 8: height
					// 200 and contentHeight 800 give 42.
					int contentBubleHeight = height
							* (height - 32) / contentHeight;
					if (contentBubleHeight < 8)
						contentBubleHeight = 8;
					// The thumb centre's offset into the free track maps onto the scrollable
					// range. With the numbers above, the free track is 126 and the range is 600,
					// so an offset of 63 gives scrollY 300.
					scrollable.scrollY = (-y - 16 + mouseY
							+ -(contentBubleHeight / 2))
							* (-height + contentHeight)
							/ (-contentBubleHeight + (-32 + height));
					if (nesting == 0)
						break up_arrow;
				}
				// With nesting 0, this is reached only inside the down arrow, which scrolls down
				// by 4 times the held button.
				if (2 == button || 3 == button)
					ActionInfo.dirty = true;
				if (-2 == ~button)
					BitReverser.changed = true;
				scrollable.scrollY += MouseButtons.heldButton * 4;
			}
			hoverCount++;
			// The wheel block runs unless scrollSpeed equals ~lastSpeed; lastSpeed -1, for
			// instance, skips it when scrollSpeed is 0. Its hit area spans reach pixels left of x
			// through the arrow column, and button -1 fixes reach at 479.
			if (~Settings.scrollSpeed != lastSpeed) {
				int reach = scrollable.scrollMax;
				if (button == -1)
					reach = 479;
				if (-reach + x <= mouseX && mouseY >= y && 16 + x > mouseX
						&& mouseY <= y + height) {
					if (-3 == ~button || 3 == button)
						ActionInfo.dirty = true;
					if (1 == button)
						BitReverser.changed = true;
					scrollable.scrollY += 45 * Settings.scrollSpeed;
				}
			}
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception,
							(("ScriptFrame.adjustScroll(" + y + ',' + x + ',' + height + ','
									+ contentHeight + ',' + mouseY + ','
									+ mouseX + ',' + button + ','
									+ (scrollable != null ? "{...}" : "null")
									+ ',' + lastSpeed) + ')'));
		}
	}

	/**
	 * Any value of -126 or more passes. Below that, only limits 48 to 57, the ASCII codes of '0'
	 * to '9', pass, and betweenCount counts those calls.
	 */
	static final boolean isInRange(int value, int limit) {
		try {
			if (value >= -126)
				return true;
			betweenCount++;
			if (limit >= 48 && limit <= 57)
				return true;
			return false;
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, (("ScriptFrame.isInRange(" + value + ',' + limit) + ')'));
		}
	}

	static Text offText;

	static final void dispatchEvents(int eventMask, int check) {
		try {
			Node node = (Node) NodeList.eventNodes.firstNode((byte) 98);
			if (check != 8494)
				return;
			// Unlinks every pending event node whose key's top 16 bits equal eventMask; a key
			// 0x0003000000000005 matches mask 3. Checks other than 8494 return before the walk.
			for (; node != null; node = (Node) NodeList.eventNodes.nextNode(0))
				if ((long) eventMask == (node.key >> 48 & 65535L))
					node.unlink((byte) -46);
			calls++;
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, ("ScriptFrame.dispatchEvents(" + eventMask + ',' + check) + ')');
		}
	}

	static final Font resolveText(Text groupName,
			Text fileName,
			ArchiveStore archive, int i) {
		try {
			callCount++;
			if (i != -24841)
				return null;
			// The group is found by name, then the file by name inside it, and both ids go to
			// SceneObject.build; any i other than -24841 gives null.
			int groupId = archive.getIdOf(groupName, (byte) -72);
			return (SceneObject.build(
					(byte) 2, archive,
					archive.getFileIndex(0, groupId, fileName), groupId));
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception,
					(("ScriptFrame.resolveText("
							+ (groupName != null ? "{...}" : "null") + ','
							+ (fileName != null ? "{...}" : "null") + ','
							+ (archive != null ? "{...}" : "null") + ',' + i) + ')'));
		}
	}

	static int stateA = 0;
	static int stateB;

	static final void initSceneData(ArchiveStore storeArchive, int i,
			ArchiveStore dataArchive,
			ArchiveStore streamArchive) {
		try {
			// streamRef is set before the check, so calls with any i still assign it.
			PacketBuffer.streamRef = streamArchive;
			if (i != -16)
				return;
			initCount++;
			Archives.data = dataArchive;
			Store.store = storeArchive;
			// With i -16, i ^ 0xffff8122 is 32466, the same group as the next line, so both arrays
			// get one slot per group of Archives.data.
			SequenceTable.cache = new InterfaceComponent[(Archives.data
					.getGroupCount(i ^ 0xffff8122))][];
			Flags.loaded = new boolean[(Archives.data.getGroupCount(32466))];
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception,
							("ScriptFrame.initSceneData("
									+ (storeArchive != null ? "{...}" : "null")
									+ ',' + i + ','
									+ (dataArchive != null ? "{...}" : "null") + ','
									+ (streamArchive != null ? "{...}" : "null") + ')'));
		}
	}

	static final void refreshAll(byte i) {
		try {
			// Clears pending entries of four caches in turn.
			Renderer.pipeline.clearPending((byte) -78);
			drawCount++;
			PacketBuffer.cache.clearPending((byte) -115);
			SequenceType.inputHandler.clearPending((byte) -117);
			IsaacRandom.nodeCache.clearPending((byte) -119);
			if (i != -86)
				adjustScroll(5, 25, -66, -114, -38, -51, 27, null, -71);
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, ("ScriptFrame.refreshAll(" + i + ')'));
		}
	}

	private static Text noReplyLabel = ItemType.createText((byte) -66, "No reply from loginserver)3");

	static {
		updateLabel = ItemType.createText((byte) -66, "Suche nach Updates )2 ");
		// offLabelRef and offText alias noReplyLabel and the "Off" text, and clearCaches nulls
		// both the aliases and the originals.
		offLabelRef = noReplyLabel;
		cache = new LruCache(100);
		offLabelTmp = ItemType.createText((byte) -66, "Off");
		offText = offLabelTmp;
	}

	public ScriptFrame() {
		returnPc = -1;
	}

	static int[] blendCount = new int[104];
	// Login response texts.
	static Text footer19 = ItemType.createText((byte) -66, "The server refused the login.");
	static Text heading16 = ItemType.createText((byte) -66, "Please wait a minute before you try again.");
	/**
	 * Reads ClientStrings.currentText once at class initialization, so later changes to it are not
	 * seen here.
	 */
	static Text heading4 = ClientStrings.currentText;
	static Object pending;
	static long privateMessageTarget;
	static int[][] tileMarks = new int[104][104];
}
