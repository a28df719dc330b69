/**
 * Holds shared static text labels, lookup buffers and counters, plus per-instance size, offset and
 * bar fields. The static block builds the texts and arrays, and release() nulls them again. tick()
 * recomputes WorldState.areaFlag from the local player's tile each call. drawInterface() renders a
 * cached interface only once its group files have loaded, and clearStatics() resets the selection
 * state.
 */
final class ClientState {
	static IndexedImage worldButton;
	static int drawCount;
	Renderable ownerPanel;
	static Text headIconsName;
	static int[] slots;
	static int thumbDragMargin;
	int height;
	static Text duelRequestText;
	int width;
	private static Text duelText;
	int offsetX;
	static int linkIdleTime;
	private static Text closeText;
	Renderable leftBar, rightBar;
	int offsetY;
	static int updateCount;
	static int pendingCount;
	static int[] colorTable;
	int tickCounter;
	private static Text typeText;
	static Text closeLabel;
	static Text typeLabel;
	
	
	public static void release(boolean full) {
		try {
			duelText = null;
			colorTable = null;
			worldButton = null;
			slots = null;
			closeText = null;
			duelRequestText = null;
			headIconsName = null;
			typeText = null;
			// When full is false, a drawInterface call runs after most fields are nulled but
			// before the two label aliases are cleared.
			if (!full) {
				drawInterface(113, true, -49, -79, -84, 33, -71, 112);
			}
			typeLabel = null;
			closeLabel = null;
		} catch (RuntimeException e) {
			// The wrapper rethrows with the method name and argument so the failure keeps its call
			// context.
			throw ExceptionWrapper.wrap(e, new StringBuffer("ClientState.release(" + full + ')').toString());
		}
	}
	
	static {
		// Assigning friendCount before its textual declaration is legal for a static field; since
		// it has no initializer, it stays 0.
		friendCount = 0;
		duelRequestText = duelText = ItemType.createText((byte) -66, "wishes to duel with you)3");
		thumbDragMargin = 0;
		headIconsName = ItemType.createText((byte) -66, "headicons_pk");
		linkIdleTime = 0;
		slots = new int[500];
		typeText = ItemType.createText((byte) -66, "Type");
		colorTable = new int[2048];
		closeText = ItemType.createText((byte) -66, "Close");
		// closeLabel, typeLabel and duelRequestText share instances with other fields; release() nulls each
		// field separately.
		closeLabel = closeText;
		typeLabel = typeText;
	}
	
	static final void tick(boolean flag) {
		try {

			updateCount++;
			WorldState.areaFlag = 0;
			// Shifting right by 7 divides fine units by 128 to get a tile, so fineX 640 adds 5 to
			// Network.baseX.
			int x = Network.baseX + (Text.localPlayer.fineX >> 7);
			int z = (Text.localPlayer.fineY >> 7) + RegionBase.baseY;
			if (flag) {
				drawInterface(-7, false, -12, -81, -38, -70, -120, -108);
			}

			// Set the area flag inside two coordinate boxes, then clear it again inside a third
			if (z >= 3053 && z <= 3156 && x >= 3056 && x <= 3136) {
				WorldState.areaFlag = 1;
			}
			if (z >= 3072 && z <= 3118 && x >= 9492 && x <= 9535) {
				WorldState.areaFlag = 1;
			}
			// This box only clears a flag already set, so x=3060, z=3140 falls in the first box
			// and here, and ends at 0.
			if (WorldState.areaFlag == 1 && z >= 3139 && z <= 3199 && x >= 3008 && x <= 3062) {
				WorldState.areaFlag = 0;
			}

		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ClientState.tick(" + flag + ')');
		}
	}

	static final void drawInterface(int area, boolean visible, int bottom, int interfaceId, int pass, int top, int left, int right) {
		try {
			// drawCount counts calls, including those that return early without rendering.
			drawCount++;
			if (!SceneLoader.loadGroupFiles(interfaceId, -1)) {
				return;
			}
			Renderer.render(0, -1, visible, top, 0, right, area, bottom, left, SequenceTable.cache[interfaceId], pass);
		} catch (RuntimeException re) {
			throw ExceptionWrapper.wrap(re,
					"ClientState.drawInterface(" + area
					+ ',' + visible
					+ ',' + bottom
					+ ',' + interfaceId
					+ ',' + pass
					+ ',' + top
					+ ',' + left
					+ ',' + right + ')');
		}
	}

	// Login response texts.
	static Text defaultHeading = LoadScreen.defaultText;
	static Text heading13 = ItemType.createText((byte) -66, "Response code 13.");
	static Text heading20 = MapRegionLoader.errorText;
	static Text heading25 = LoadScreen.defaultText;
	static Text headingMinus1 = ScriptFrame.offLabelRef;
	static Text headingMinus3 = ScriptFrame.offLabelRef;
	static int friendCount;
	static int stage;

	/**
	 * Drops the current item or spell selection before a new one is made.
	 */
	static final void clearStatics(byte check) {
		// The check argument is not read.
		SceneObjectLoader.selectionMode = 0;
		SelectionState.targetMode = false;
		BitReverser.redraw = true;
	}
}
