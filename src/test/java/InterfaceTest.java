/*
 * Exercises interface components from decoding through drawing and input: menus, tooltips, side
 * tabs, scripts and their listeners, the friend list, the overlay frame, and the design and name
 * screens. load decodes each file into a component with id (group << 16) + file and registers the
 * group as the only loaded one, so drawInterface, sortEntries and processCommand can find it. Most
 * tests then set mouse, click or script state in static fields and check pixels, menu slots, varps
 * or packet bytes.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class InterfaceTest {
	/** Decodes the stand-in's components of one interface as SceneLoader.loadGroupFiles does. */
	static InterfaceComponent[] load(int group, byte[]... files) {
		InterfaceComponent[] components = new InterfaceComponent[files.length];
		for (int file = 0; file < files.length; file++) {
			components[file] = new InterfaceComponent();
			components[file].id = (group << 16) + file;
			// A first byte of -1 selects decodeAlt; otherwise decode runs with 2.
			if (files[file][0] != -1)
				components[file].decode(2, new PacketBuffer(files[file]));
			else
				components[file].decodeAlt(new PacketBuffer(files[file]), -30159);
		}
		// The arrays are fresh on each call, so only this group is loaded afterwards.
		SequenceTable.cache = new InterfaceComponent[group + 1][];
		SequenceTable.cache[group] = components;
		Flags.loaded = new boolean[group + 1];
		Flags.loaded[group] = true;
		return components;
	}

	@Test
	public void decodedRectangleIsDrawnInsideItsContainer() {
		// The container sits at 10, 5 with a size of 40 by 30; the rectangle inside it sits at 2,
		// 3 and is 4 by 2.
		load(1, new byte[][] { InterfaceContent.container(1, -1, 10, 5, 40, 30, 0),
				InterfaceContent.rectangle(1, 0, 2, 3, 4, 2, 0x123456) });
		int[] pixels = new int[100 * 50];
		RasterCanvas.setTarget(pixels, 100, 50);
		// Area 0 at left 4, top 4: the rectangle lands at 4 + 10 + 2, 4 + 5 + 3.
		ClientState.drawInterface(0, true, 50, 1, 34, 4, 4, 100);
		// The rectangle covers x 16..19 and y 12..13, so 16, 12 and 19, 13 are filled while 20, 12
		// and 16, 14 are not.
		assertEquals(0x123456, pixels[16 + 12 * 100]);
		assertEquals(0x123456, pixels[19 + 13 * 100]);
		assertEquals(0, pixels[20 + 12 * 100]);
		assertEquals(0, pixels[16 + 14 * 100]);
	}

	@Test
	public void clickListenerRunsItsScriptOnTheComponent() {
		// A 200 by 100 container and a 120 by 40 button at 40, 30, bound to script 1.
		InterfaceComponent[] components = load(4, new byte[][] { InterfaceContent.dynamicContainer(4, 200, 100),
				InterfaceContent.dynamicButton(4, 0, 40, 30, 120, 40, "Press", 1) });
		byte[] data = InterfaceContent.setTextScript();
		ClientScript script = new ClientScript();
		script.opcodes = new int[] { 3, 33, 2112, 21 };
		script.intOperands = new int[] { 0, 0, 0, 0 };
		script.stringOperands = new Text[] { ItemType.createText((byte) -66, "Clicked"), null, null, null };
		script.intLocalCount = 1;
		script.intArgumentCount = 1;
		ScriptCache.scripts = new LruCache(16);
		ScriptCache.scripts.putNode(script, -901, 1);
		// Ties the hand-built script to setTextScript: its length less 12 must be 2 + 8 + 2 + 4 +
		// 3 + 3 = 22.
		assertEquals(data.length - 12, 2 + 8 + 2 + 4 + 3 + 3);
		Mouse.clickButton = 1;
		// The click at 45, 35 falls inside the button.
		SceneObjectLoader.clickX = 0 + 40 + 5;
		EnumType.clickY = 0 + 30 + 5;
		ClientState.drawInterface(3, true, 503, 4, -35, 0, 0, 765);
		assertEquals("Clicked", new String(components[1].text.toBytes(0)));
	}

	@Test
	public void scriptSelectsASideTabOnlyWhenTheTabHasAnInterface() {
		ClientScript script = new ClientScript();
		script.opcodes = new int[] { 0, 3102, 0, 3102, 21 };
		script.intOperands = new int[] { 1, 0, 2, 0, 0 };
		script.stringOperands = new Text[5];
		ScriptCache.scripts = new LruCache(16);
		ScriptCache.scripts.putNode(script, -901, 3);
		// Tab 1 has interface 7 and tab 2 has none (-1), so only the first selection takes and the
		// tab stays 1.
		MenuBox.sidebarInterfaces[1] = 7;
		MenuBox.sidebarInterfaces[2] = -1;
		Node.selectedTab = 0;
		ScriptRunner.executeScript(new Object[] { 3 }, 0, (byte) 78, null, 0, null, 0);
		assertEquals(1, Node.selectedTab);
	}

	@Test
	public void aScriptThatFailsInACalledScriptLeavesNoFrameForTheNextRun() {
		ClientScript caller = new ClientScript();
		caller.opcodes = new int[] { 40, 0, 3102, 21 };
		caller.intOperands = new int[] { 6, 2, 0, 0 };
		caller.stringOperands = new Text[4];
		ClientScript failing = new ClientScript();
		failing.opcodes = new int[] { 33, 21 };
		failing.intOperands = new int[] { 5, 0 };
		failing.stringOperands = new Text[2];
		ClientScript next = new ClientScript();
		next.opcodes = new int[] { 21 };
		next.intOperands = new int[1];
		next.stringOperands = new Text[1];
		ScriptCache.scripts = new LruCache(16);
		ScriptCache.scripts.putNode(caller, -901, 5);
		ScriptCache.scripts.putNode(failing, -901, 6);
		ScriptCache.scripts.putNode(next, -901, 7);
		// Tab 2 has an interface here, so a selection of it could take; selectedTab staying 0
		// after script 7 shows that nothing of the caller ran on.
		MenuBox.sidebarInterfaces[2] = 7;
		Node.selectedTab = 0;
		// The called script reads a local it does not have; the run is reported and ends.
		ScriptRunner.executeScript(new Object[] { 5 }, 0, (byte) 78, null, 0, null, 0);
		ScriptRunner.executeScript(new Object[] { 7 }, 0, (byte) 78, null, 0, null, 0);
		assertEquals(0, Node.selectedTab);
	}

	private static byte[] action(int actionType, String tooltip) {
		InterfaceContent.Writer w = new InterfaceContent.Writer();
		InterfaceContent.header(w, 3, actionType, 0, 10, 10, 60, 20, 0);
		w.u8(1);
		w.i32(0x808080);
		// Components with action 3 carry no tooltip.
		if (actionType != 3)
			w.str(tooltip);
		return w.bytes();
	}

	@Test
	public void menuListsComponentOptionsAboveTheFixedEntry() {
		load(5, new byte[][] { InterfaceContent.container(5, -1, 0, 0, 512, 334, 0), action(1, "Accept"),
				action(3, null), action(4, "Toggle") });
		MainView.mainInterfaceId = 5;
		SceneObjectLoader.mouseX = 4 + 20;
		EnumType.mouseY = 4 + 15;
		SceneLoader.sortEntries((byte) -113);
		// Entry 0 is the fixed one; the top entry, which a left click runs, is the last added.
		assertEquals(4, MenuState.entryCount);
		// After the fixed entry 1002, the components' entries follow in component order: 57 for
		// Accept, 30 for action 3 and 15 for Toggle.
		assertEquals(1002, MenuActions.codes[0]);
		assertEquals(57, MenuActions.codes[1]);
		assertEquals("Accept", new String(MenuLabels.labels[1].toBytes(0)));
		assertEquals(30, MenuActions.codes[2]);
		assertEquals(15, MenuActions.codes[3]);
		assertEquals((5 << 16) + 3, NodeQueue.secondArgs[3]);
	}

	@Test
	public void tooltipShowsItsBoxOnceTheMouseHasRestedOnIt() {
		load(10, new byte[][] { InterfaceContent.container(10, -1, 0, 0, 190, 261, 0),
				InterfaceContent.tooltip(10, 0, 20, 60, 150, 30, "Ends the session") });
		Screens.fullScreenInterfaceId = MainView.mainInterfaceId = -1;
		Mouse.sidebarInterfaceId = 10;
		// The sidebar's origin is 553, 205.
		SceneObjectLoader.mouseX = 553 + 40;
		EnumType.mouseY = 205 + 70;
		SceneLoader.sortEntries((byte) -113);
		assertEquals(1, SidebarFlash.flashInterface);
		int[] pixels = new int[765 * 503];
		RasterCanvas.setTarget(pixels, 765, 503);
		// One tick short of hoverDelay, nothing is drawn at 575, 267; at hoverDelay the 0xffffa0
		// box covers that pixel.
		ScreenState.hoverTicks = NpcType.hoverDelay - 1;
		ClientState.drawInterface(1, true, 466, 10, 34, 205, 553, 743);
		assertEquals(0, pixels[553 + 22 + (205 + 62) * 765]);
		ScreenState.hoverTicks = NpcType.hoverDelay;
		ClientState.drawInterface(1, true, 466, 10, 34, 205, 553, 743);
		assertEquals(0xffffa0, pixels[553 + 22 + (205 + 62) * 765]);
		// The hover, flash and sidebar state go back to rest for later tests.
		ScreenState.hoverTicks = 0;
		SidebarFlash.flashInterface = -1;
		Mouse.sidebarInterfaceId = -1;
	}

	@Test
	public void clickedTabIsMarkedAndEachTabWithAnInterfaceShowsItsIcon() {
		Sprites.sideIcons = new Sprite[14];
		for (int tab = 0; tab < 14; tab++) {
			Sprites.sideIcons[tab] = new Sprite(20, 20);
			// Icon colours are 0x101010 * (tab + 1), so tab 0 is 0x101010 and tab 9 is 0xa0a0a0.
			java.util.Arrays.fill(Sprites.sideIcons[tab].pixels, 0x101010 * (tab + 1));
		}
		MenuBox.sidebarInterfaces[0] = 2;
		MenuBox.sidebarInterfaces[9] = 3;
		// Tab 9 sits at x 599..627, y 466..503.
		Mouse.clickButton = 1;
		SceneObjectLoader.clickX = 610;
		EnumType.clickY = 480;
		ItemType.applyFlags(-32408);
		Mouse.clickButton = 0;
		assertEquals(9, Node.selectedTab);
		int[] pixels = new int[765 * 503];
		RasterCanvas.setTarget(pixels, 765, 503);
		Params.drawTabs();
		// Icons centred: tab 0 (539..568) at 544, 176; tab 9 at 604, 474, on the marker.
		assertEquals(0x101010, pixels[545 + 177 * 765]);
		assertEquals(0xa0a0a0, pixels[605 + 475 * 765]);
		assertEquals(0x6b2a1e, pixels[601 + 470 * 765]);
		assertEquals(0, pixels[580 + 177 * 765]);
		// The tab interfaces and the selection are reset for later tests.
		MenuBox.sidebarInterfaces[0] = MenuBox.sidebarInterfaces[9] = -1;
		Node.selectedTab = 0;
	}

	@Test
	public void huffmanTextRoundTrips() {
		// Codes: 'a' 0, 'b' 10, ' ' 11, so "ab a" packs into 6 bits.
		byte[] lengths = new byte[256];
		lengths['a'] = 1;
		lengths['b'] = 2;
		lengths[' '] = 2;
		HuffmanCodec codec = new HuffmanCodec(lengths);
		byte[] text = "ab a".getBytes();
		byte[] packed = new byte[16];
		// The 6 bits fit in one byte, so encode returns a size of 1.
		int size = codec.encode(text.length, text, packed, 256, 0, 0);
		byte[] unpacked = new byte[text.length];
		// decode is given the number of symbols to produce.
		codec.decode(packed, 0, -1, 0, unpacked, text.length);
		assertEquals("ab a", new String(unpacked));
		assertEquals(1, size);
	}

	private static Text text(String value) {
		return ItemType.createText((byte) -66, value);
	}

	/** A fresh friend list and game stream; returns the cipher that decodes the stream's opcodes. */
	private static IsaacRandom newSession() {
		ClientState.friendCount = 0;
		ItemType.ignoreCount = 0;
		Text.localPlayer = new Player();
		Text.localPlayer.displayName = text("Me");
		Net.out = new PacketReader(100);
		Net.out.cipher = new IsaacRandom(new int[] { 1, 2, 3, 4 });
		// A second cipher with the same seeds lets a test unkey the opcode that Net.out writes.
		return new IsaacRandom(new int[] { 1, 2, 3, 4 });
	}

	@Test
	public void chatLineOffersAddFriendWhichSendsAndListsTheName() {
		IsaacRandom cipher = newSession();
		PublicChat.setting = 0;
		Input.addMessage((byte) 0, text("Bob"), text("Hello"), 2);
		assertEquals("Hello", new String(NodeQueue.entryTexts[0].toBytes(0)));
		MenuState.entryCount = 1;
		// The newest line's row is 56..70 below the chat box's top.
		ChatInput.click(10, 65, 0);
		int top = MenuState.entryCount - 1;
		assertEquals(49, MenuActions.codes[top]);
		FrameSet.processCommand(0, top);
		assertEquals(1, ClientState.friendCount);
		assertEquals("Bob", new String(Js5Archive.friendNames[0].toBytes(0)));
		// - binds tighter than &, so (byte - key) & 0xff recovers the opcode, here 3.
		assertEquals(3, Net.out.buffer[0] - cipher.nextResult((byte) 99) & 0xff);
		// Bytes 1..8 hold the name as an 8-byte encoded long.
		assertEquals(text("bob").toEncoded(255), new PacketBuffer(java.util.Arrays.copyOfRange(Net.out.buffer, 1, 9)).readLong(-29916));
	}

	@Test
	public void friendNameCheckRefusesEmptyAndTooLongNames() {
		newSession();
		// An empty name and a 13-character name are both refused: nothing is listed, nothing is
		// sent, and a message is logged.
		NameHandler.addFriend(-12459, text("").toEncoded(255));
		NameHandler.addFriend(-12459, text("thirteenchars").toEncoded(255));
		assertEquals(0, ClientState.friendCount);
		assertEquals(0, Net.out.position);
		assertTrue(new String(NodeQueue.entryTexts[0].toBytes(0)).startsWith("Please enter a name"));
		// Twelve characters, the space included, are accepted and listed with each word
		// capitalised.
		NameHandler.addFriend(-12459, text("twelve chars").toEncoded(255));
		assertEquals(1, ClientState.friendCount);
		assertEquals("Twelve Chars", new String(Js5Archive.friendNames[0].toBytes(0)));
	}

	/**
	 * Registers a group of one component; the caller must have sized SequenceTable.cache and
	 * Flags.loaded first.
	 */
	private static void put(int group, byte[] file) {
		InterfaceComponent component = new InterfaceComponent();
		component.id = group << 16;
		component.decode(2, new PacketBuffer(file));
		SequenceTable.cache[group] = new InterfaceComponent[] { component };
		Flags.loaded[group] = true;
	}

	@Test
	public void otherViewFrameDrawsItsInterfaceThenTheOverlay() {
		SequenceTable.cache = new InterfaceComponent[3][];
		Flags.loaded = new boolean[3];
		// Group 1's rectangle spans x 10..39, y 20..59, and group 2's spans x 20..49, y 20..59.
		put(1, InterfaceContent.rectangle(1, -1, 10, 20, 30, 40, 0x112233));
		put(2, InterfaceContent.rectangle(2, -1, 20, 20, 30, 40, 0x445566));
		Buffers.rootInterfaceId = 1;
		Display.overlayBuffer = 2;
		CanvasImage frame = new CanvasImage();
		frame.drawComponent(765, null, (byte) 0, 503);
		ScriptRunner.frameState = frame;
		CanvasHolder.canvas = new java.awt.Canvas();
		Text.localPlayer = null;
		ScreenMode.overlayOnly = false;
		Screens.fullScreenInterfaceId = -1;
		SceneObjectLoader.mouseX = EnumType.mouseY = 0;
		GameSessionState.refreshDisplay(24004);
		// x 15 lies only in group 1's rectangle and x 45 only in group 2's; row 60 is below both.
		assertEquals(0x112233, frame.pixels[15 + 30 * 765]);
		assertEquals(0x445566, frame.pixels[45 + 59 * 765]);
		assertEquals(0, frame.pixels[45 + 60 * 765]);
	}

	/** The button click (action 57) on a component, its packet going to a fresh buffer. */
	private static void click(InterfaceComponent component) {
		Net.out = new PacketReader(100);
		Net.out.cipher = new IsaacRandom(new int[] { 1, 2, 3, 4 });
		// Entry 0 is the button action 57 on this component.
		MenuActions.codes[0] = 57;
		NodeQueue.secondArgs[0] = component.id;
		FrameSet.processCommand(0, 0);
	}

	@Test
	public void bodyTypeButtonsChooseTheDesignAppearance() {
		InterfaceComponent[] design = load(InterfaceContent.DESIGN, InterfaceContent.design());
		Text.localPlayer = new Player();
		Text.localPlayer.appearance = new Appearance();
		Text.localPlayer.appearance.kits[0] = 256;
		MainView.open(InterfaceContent.DESIGN, (byte) 0);
		// After opening, Appearance.local holds the player's kit 256.
		assertEquals(256, Appearance.local.kits[0]);
		LruCache.updateContent(design[2], 150);
		assertEquals(ModelContent.PERSON, design[2].modelId);
		// The body-type button switches the design to female, and both models then follow the
		// change.
		click(design[3]);
		assertTrue(Appearance.local.female);
		LruCache.updateContent(design[2], 150);
		LruCache.updateContent(design[3], 150);
		assertEquals(ModelContent.CRATE, design[2].modelId);
		assertEquals(ModelContent.PERSON, design[3].modelId);
	}

	@Test
	public void aClosedInterfaceIsDecodedAgainWhenNextOpened() {
		load(InterfaceContent.NAME, InterfaceContent.name());
		MainView.open(InterfaceContent.NAME, (byte) 0);
		// Opening it again keeps it loaded; opening -1 drops it and unloads it.
		MainView.open(InterfaceContent.NAME, (byte) 0);
		assertTrue(Flags.loaded[InterfaceContent.NAME]);
		MainView.open(-1, (byte) 0);
		assertFalse(Flags.loaded[InterfaceContent.NAME]);
		assertEquals(null, SequenceTable.cache[InterfaceContent.NAME]);
	}

	@Test
	public void nameScreenTakesTheKeysWhileOpenAndTogglesTheMute() {
		InterfaceComponent[] screen = load(InterfaceContent.NAME, InterfaceContent.name());
		TextInputs.nameInputText = Npc.emptyText;
		// The name starts empty.
		MainView.open(InterfaceContent.NAME, (byte) 0);
		ToggleState.active = false;
		click(screen[2]);
		assertTrue(ToggleState.active);
		click(screen[2]);
		assertFalse(ToggleState.active);
		java.awt.Canvas canvas = new java.awt.Canvas();
		// Only 'a' arrives while the screen is open: the screen is closed after each key, so 'b'
		// is not taken.
		for (char key : new char[] { 'a', 'b' }) {
			KeyboardHook.instance.keyPressed(new java.awt.event.KeyEvent(canvas, java.awt.event.KeyEvent.KEY_PRESSED, 0L, 0,
					java.awt.event.KeyEvent.VK_UNDEFINED, key));
			ClientStrings.resetKeyQueue(0);
			HuffmanCodec.handleKeyInput((byte) -13);
			MainView.open(-1, (byte) 0);
		}
		assertEquals("a", new String(TextInputs.nameInputText.toBytes(0)));
	}

	@Test
	public void aHiddenBoxShowsOnlyWhileTheMouseIsOverTheButtonThatNamesIt() {
		load(InterfaceContent.HOVER, new byte[][] { InterfaceContent.container(InterfaceContent.HOVER, -1, 0, 0, 300, 200, 0),
				InterfaceContent.hoverButton(InterfaceContent.HOVER, 0, 20, 20, 120, 30, "Hover", 2), InterfaceContent.hiddenContainer(InterfaceContent.HOVER, 0, 20, 80, 160, 60),
				InterfaceContent.rectangle(InterfaceContent.HOVER, 2, 0, 0, 160, 60, 0xe0e000) });
		MainView.mainInterfaceId = InterfaceContent.HOVER;
		Screens.fullScreenInterfaceId = -1;
		ResourceLoader.activeState = 0;
		int[] pixels = new int[765 * 503];
		RasterCanvas.setTarget(pixels, 765, 503);
		// 34, 34 is over the button (24..143, 24..53); 34, 94 is inside the box's own place
		// (24..183, 84..143).
		int[][] mouse = { { 4 + 30, 4 + 30 }, { 4 + 30, 4 + 90 } };
		int[] expected = { 0xe0e000, 0 };
		// Over the button the box (at 4 + 20, 4 + 80) is drawn; over the box's own place it is not.
		for (int i = 0; i < 2; i++) {
			java.util.Arrays.fill(pixels, 0);
			SceneObjectLoader.mouseX = mouse[i][0];
			EnumType.mouseY = mouse[i][1];
			SceneLoader.sortEntries((byte) -113);
			ClientState.drawInterface(0, true, 338, InterfaceContent.HOVER, 34, 4, 4, 516);
			assertEquals(expected[i], pixels[4 + 30 + (4 + 90) * 765]);
		}
	}

	/**
	 * The ::listeners target box alone (interface 16, component 1), and the scripts 31.. that add 1
	 * to the varp of their own number, for its listeners.
	 */
	private static InterfaceComponent listenerTarget(int scripts) {
		InterfaceComponent target = load(InterfaceContent.LISTENERS,
				new byte[][] { InterfaceContent.dynamicContainer(InterfaceContent.LISTENERS, 400, 300),
						InterfaceContent.dynamicText(0, 20, 20, 160, 60, "Target", null, -1) })[1];
		ScriptCache.scripts = new LruCache(16);
		for (int i = 0; i < scripts; i++) {
			ClientScript script = new ClientScript();
			script.opcodes = new int[] { 1, 0, 4000, 2, 21 };
			script.intOperands = new int[] { 31 + i, 1, 0, 31 + i, 0 };
			script.stringOperands = new Text[5];
			ScriptCache.scripts.putNode(script, -901, 31 + i);
			// Every count starts at 0.
			ConfigState.values[31 + i] = 0;
		}
		return target;
	}

	/** One event pass of the main area with the mouse at x, y of the screen. */
	private static void eventPass(int x, int y) {
		SceneObjectLoader.mouseX = x;
		EnumType.mouseY = y;
		// drawInterface runs the listeners of the main area as part of its pass.
		ClientState.drawInterface(0, true, 338, InterfaceContent.LISTENERS, -35, 4, 4, 516);
	}

	private static int[] counts(int listeners) {
		return java.util.Arrays.copyOfRange(ConfigState.values, 31, 31 + listeners);
	}

	@Test
	public void pressHoldReleaseHoverAndWheelRunTheirListeners() {
		InterfaceComponent target = listenerTarget(5);
		target.onClickRepeat = new Object[] { 31 };
		target.onHold = new Object[] { 32 };
		target.onRelease = new Object[] { 33 };
		target.onMouseRepeat = new Object[] { 34 };
		target.onScroll = new Object[] { 35 };
		// Pressed at 30, 30 (inside the box at 24..184, 24..84) with the wheel turned.
		Mouse.clickButton = 1;
		SceneObjectLoader.clickX = EnumType.clickY = 30;
		MouseButtons.heldButton = 1;
		Settings.scrollSpeed = 1;
		eventPass(30, 30);
		Mouse.clickButton = 0;
		Settings.scrollSpeed = 0;
		// After the press, only the hover repeat (34) and the scroll (35) have run, once each.
		assertEquals("[0, 0, 0, 1, 1]", java.util.Arrays.toString(counts(5)));
		// Held over the box the click repeats; held off it the box is held; then released.
		eventPass(30, 30);
		eventPass(300, 300);
		MouseButtons.heldButton = 0;
		eventPass(300, 300);
		eventPass(300, 300);
		// Click repeat ran once while held over the box, hold ran once while held off it, release
		// ran once over the two passes after letting go, and the hover repeat ran again for the
		// second pass over the box.
		assertEquals("[1, 1, 1, 2, 1]", java.util.Arrays.toString(counts(5)));
	}

	@Test
	public void targetListenersRunOnlyWhileAnItemIsSelected() {
		InterfaceComponent target = listenerTarget(2);
		target.onTargetEnter = new Object[] { 31 };
		target.onTargetLeave = new Object[] { 32 };
		// Enter and leave run only while selectionMode is 1; the passes with it at 0 leave both
		// counts alone.
		eventPass(300, 300);
		SceneObjectLoader.selectionMode = 1;
		eventPass(30, 30);
		eventPass(300, 300);
		SceneObjectLoader.selectionMode = 0;
		eventPass(30, 30);
		eventPass(300, 300);
		assertEquals("[1, 1]", java.util.Arrays.toString(counts(2)));
	}

	@Test
	public void aChatLineRunsTheChatTransmitListenerInTheNextEventPass() {
		listenerTarget(1).onChatTransmit = new Object[] { 31 };
		Renderer.chatTransmit = false;
		eventPass(300, 300);
		// A chat line sets the transmit flag, and the next pass runs script 31.
		Input.addMessage((byte) 0, null, ItemType.createText((byte) -66, "hi"), 0);
		eventPass(300, 300);
		// Cleared again so later tests start without a pending transmit.
		Renderer.chatTransmit = false;
		assertEquals(1, ConfigState.values[31]);
	}
}
