/*
 * Builds right-click menus over inventory items, NPCs, locs and ground items, and drives item use,
 * drag and drop through the client's static state. inventory() decodes a container and an
 * inventory component for interface 2, registers them as the loaded sidebar, fills two slots and
 * caches two item types. hover() then places the mouse over a slot and rebuilds the menu. Tests
 * read the result from parallel static arrays of codes, labels, arguments and slots, using entry()
 * to find a row by its action code. Because all of this state is static, each test first resets
 * the fields it depends on, such as the entry count and the selection mode.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MenuTest {
	private static Text text(String value) {
		return ItemType.createText((byte) -66, value);
	}

	private static String string(Text text) {
		return new String(text.toBytes(0));
	}

	/** The stand-in's inventory tab (interface 2) in the sidebar, holding items 0 and 1 in slots 0 and 1. */
	private static InterfaceComponent inventory() {
		// Component ids put the interface in the high 16 bits and the file index in the low, so
		// the inventory component is (2 << 16) + 1 = 131073.
		byte[][] files = { InterfaceContent.container(2, -1, 0, 0, 190, 261, 0), InterfaceContent.inventory(2, 0, 16, 4, 4, 7) };
		InterfaceComponent[] components = new InterfaceComponent[2];
		for (int file = 0; file < 2; file++) {
			components[file] = new InterfaceComponent();
			components[file].id = (2 << 16) + file;
			components[file].decode(2, new PacketBuffer(files[file]));
		}
		// The cache and the loaded flags are sized 3 so that index 2 is valid; the flag marks
		// interface 2 as present for lookups.
		SequenceTable.cache = new InterfaceComponent[3][];
		SequenceTable.cache[2] = components;
		Flags.loaded = new boolean[3];
		Flags.loaded[2] = true;
		Mouse.sidebarInterfaceId = 2;
		// With no full-screen or main interface open, only the sidebar can be under the mouse.
		Screens.fullScreenInterfaceId = -1;
		MainView.mainInterfaceId = -1;
		ResourceLoader.activeState = 0;
		SceneObjectLoader.selectionMode = 0;
		InterfaceComponent inventory = components[1];
		// Slot ids are one more than the item type keys cached below: slot 0 holds id 1 (key 0,
		// Bread, count 1) and slot 1 holds id 2 (key 1, Sword, count 5).
		inventory.itemIds[0] = 1;
		inventory.itemCounts[0] = 1;
		inventory.itemIds[1] = 2;
		inventory.itemCounts[1] = 5;
		// Items 0 and 1: Bread with the inventory option Eat, Sword with none (so the default Drop).
		Npc.objectCache = new LruCache(16);
		String[] names = { "Bread", "Sword" };
		for (int id = 0; id < 2; id++) {
			ItemType item = new ItemType();
			item.cacheKey = id;
			item.name = text(names[id]);
			// Each item type is stored under its id, the key the menu and icon code look it up by.
			Npc.objectCache.putNode(item, -901, id);
		}
		((ItemType) Npc.objectCache.getNode(0, 0)).inventoryOptions[0] = text("Eat");
		return inventory;
	}

	/** Puts the mouse over a slot of the first row of the inventory and builds the menu there. */
	private static void hover(int slot) {
		// The sidebar's origin is 553, 205; the inventory is at 16, 4 in it, its slots 32 + 10 wide.
		SceneObjectLoader.mouseX = 553 + 16 + slot * 42 + 5;
		// Slot 0 gives x = 553 + 16 + 0 + 5 = 574 and y = 205 + 4 + 5 = 214, five pixels into the
		// slot; slot 1 adds 42 to x.
		EnumType.mouseY = 205 + 4 + 5;
		// The menu is rebuilt for the new mouse position in this call, and every assertion after
		// hover() reads its result.
		SceneLoader.sortEntries((byte) -113);
	}

	/**
	 * Returns the first row with a matching code, or -1 when there is none, so a missing option
	 * fails with an index error.
	 */
	private static int entry(int action) {
		for (int index = 0; index < MenuState.entryCount; index++)
			if (MenuActions.codes[index] == action)
				return index;
		return -1;
	}

	@Test
	public void itemMenuOffersItsOptionsUseAndExamine() {
		InterfaceComponent inventory = inventory();
		hover(0);
		// Item rows carry the slot as their first argument and the inventory component id as their
		// second.
		assertEquals(inventory.id, InterfaceState.hoveredInterfaceId);
		assertEquals(0, NpcType.frameTick);
		assertEquals("Eat <col=ff9040>Bread", string(MenuLabels.labels[entry(18)]));
		assertEquals("Drop <col=ff9040>Bread", string(MenuLabels.labels[entry(9)]));
		assertEquals("Use <col=ff9040>Bread", string(MenuLabels.labels[entry(19)]));
		assertEquals("Wield <col=ff9040>Bread", string(MenuLabels.labels[entry(24)]));
		assertEquals("Examine <col=ff9040>Bread", string(MenuLabels.labels[entry(1005)]));
		assertEquals(0, MenuArgs.firstArgs[entry(1005)]);
		assertEquals(inventory.id, NodeQueue.secondArgs[entry(1005)]);

		// Use selects the item; the other item then offers only Use with it.
		FrameSet.processCommand(0, entry(19));
		assertEquals(1, SceneObjectLoader.selectionMode);
		hover(1);
		assertEquals(2, MenuState.entryCount);
		assertEquals(40, MenuActions.codes[1]);
		// The expected label also goes through text(), so both sides get whatever createText does
		// to the marker text.
		assertEquals(string(text("Use <col=ff9040>Bread<col=ffffff> )2> <col=ff9040>Sword")), string(MenuLabels.labels[1]));
	}

	@Test
	public void itemUsedOnAnNpcOffersUseItemOnIt() {
		InterfaceComponent inventory = inventory();
		hover(0);
		FrameSet.processCommand(0, entry(19));
		NpcType guard = new NpcType();
		guard.name = text("Guard");
		guard.combatLevel = 5;
		guard.options[0] = text("Talk-to");
		// The player's level 5 matches the guard's, so the label takes the colour
		// LevelColors.format gives for 5 against 5.
		Text.localPlayer = new Player();
		Text.localPlayer.combatLevel = 5;
		// The count starts at 1, so the row added by addLocation lands at index 1.
		MenuState.entryCount = 1;
		SceneRenderer.addLocation(7, 10, guard, (byte) -111, 12);
		// Use mode offers only Use of the selected item on the NPC.
		assertEquals(2, MenuState.entryCount);
		assertEquals(42, MenuActions.codes[1]);
		assertEquals(string(text("Use <col=ff9040>Bread<col=ffffff> )2> <col=ffff00>Guard"))
				+ string(LevelColors.format(5, -1, 5)) + string(text(" (Xlevel)25).")), string(MenuLabels.labels[1]));
		// The use-on-NPC row keeps the 7 passed to addLocation as its slot.
		assertEquals(7, MenuSlots.slots[1]);
	}

	@Test
	public void itemDragSwapsTwoSlots() {
		InterfaceComponent inventory = inventory();
		// Outgoing opcodes are ciphered; a second generator with the same seeds predicts the value
		// added to the first byte.
		Net.out = new PacketReader(100);
		Net.out.cipher = new IsaacRandom(new int[] { 1, 2, 3, 4 });
		IsaacRandom cipher = new IsaacRandom(new int[] { 1, 2, 3, 4 });
		hover(0);
		// The press on slot 0 starts the drag instead of running the top option.
		Mouse.clickButton = 1;
		MouseButtons.heldButton = 1;
		SceneObjectLoader.clickX = SceneObjectLoader.mouseX;
		EnumType.clickY = EnumType.mouseY;
		PacketUtil.processInput((byte) -54);
		assertEquals(3, ClickState.dragState);
		assertEquals(0, DragInfo.dragFromSlot);
		assertEquals(0, Net.out.position);
		// Held over slot 1 for six ticks, then released there.
		Mouse.clickButton = 0;
		hover(1);
		// processFrame reads these fields, so they are set before the ticks run.
		GameState.state = 30;
		MouseRecorder.instance = new MouseRecorder();
		Text.localPlayer = new Player();
		CacheReset.enabled = false;
		// The tick draws the tab: its icons come from the icon cache (Js5Archive.buildIcon's key).
		for (int id = 0; id < 2; id++)
			for (int count : new int[] { 1, 5 })
				IsaacRandom.spriteCache.putNode(new Sprite(32, 32), -901, ((long) 0x302020 << 40) + ((long) count << 16) + id + (1L << 38));
		// The release is set before the sixth frame, so that frame finds the button up over slot 1
		// and drops there.
		for (int tick = 0; tick < 6; tick++) {
			if (tick == 5)
				MouseButtons.heldButton = 0;
			GameTicker.processFrame((byte) -108);
		}
		assertEquals(0, ClickState.dragState);
		assertEquals(2, inventory.itemIds[0]);
		assertEquals(5, inventory.itemCounts[0]);
		assertEquals(1, inventory.itemIds[1]);
		assertTrue(Net.out.position > 0);
		// Subtracting the next cipher value from the first byte, masked to 8 bits, recovers opcode
		// 246 of the packet sent on the drop.
		assertEquals(246, Net.out.buffer[0] - cipher.nextResult((byte) 99) & 0xff);
	}

	@Test
	public void draggedItemIsDrawnWhereTheMouseHasMovedIt() {
		InterfaceComponent inventory = inventory();
		for (int id = 0; id < 2; id++)
			for (int count : new int[] { 1, 5 }) {
				Sprite icon = new Sprite(32, 32);
				// Each icon is filled with 0x00ff00 plus the item key, so a drawn pixel tells
				// Bread (0x00ff00) from Sword (0x00ff01).
				java.util.Arrays.fill(icon.pixels, 0x00ff00 + id);
				IsaacRandom.spriteCache.putNode(icon, -901, ((long) 0x302020 << 40) + ((long) count << 16) + id + (1L << 38));
			}
		// Bread (slot 0, at 569, 209) pressed, then the mouse moved 50 right and 40 down: a real drag.
		hover(0);
		Mouse.clickButton = 1;
		SceneObjectLoader.clickX = SceneObjectLoader.mouseX;
		EnumType.clickY = EnumType.mouseY;
		PacketUtil.processInput((byte) -54);
		Mouse.clickButton = 0;
		SceneObjectLoader.mouseX += 50;
		EnumType.mouseY += 40;
		// As the tick finds it more than 5 away from where it was pressed.
		SceneRenderer.sceneReady = true;
		// A 765 by 503 target, where pixel (x, y) is at index x + y * 765.
		int[] pixels = new int[765 * 503];
		RasterCanvas.setTarget(pixels, 765, 503);
		ClientState.drawInterface(1, true, 466, 2, 34, 205, 553, 743);
		// Bread is drawn offset by the mouse move: 569 + 50 + 5 across and 209 + 40 + 20 down
		// falls in its moved icon. Slot 0's own spot stays 0, and Sword stays at 611, one slot of
		// 42 to the right.
		assertEquals(0x00ff00, pixels[569 + 50 + 5 + (209 + 40 + 20) * 765]);
		assertEquals(0, pixels[569 + 5 + (209 + 5) * 765]);
		assertEquals(0x00ff01, pixels[611 + 5 + (209 + 5) * 765]);
		// Drag state and sidebar id are reset because later tests share these statics.
		ClickState.dragState = 0;
		Mouse.sidebarInterfaceId = -1;
	}

	@Test
	public void npcOptionOfAHigherLevelSortsBelowWalkHere() {
		NpcType guard = new NpcType();
		guard.name = text("Guard");
		guard.combatLevel = 5;
		guard.options[0] = text("Talk-to");
		guard.options[1] = text("Attack");
		Text.localPlayer = new Player();
		// At level 3 against the guard's 5, Attack gets code 2046 instead of the 46 it gets at
		// level 5. Talk-to is code 2, and Examine is 1004 with slot 7.
		Text.localPlayer.combatLevel = 3;
		SceneObjectLoader.selectionMode = 0;
		MenuState.entryCount = 1;
		SceneRenderer.addLocation(7, 10, guard, (byte) -111, 12);
		assertEquals(4, MenuState.entryCount);
		assertEquals(2, MenuActions.codes[1]);
		assertEquals(string(text("Talk-to <col=ffff00>Guard")) + string(LevelColors.format(3, -1, 5)) + string(text(" (Xlevel)25).")),
				string(MenuLabels.labels[1]));
		assertEquals(2046, MenuActions.codes[2]);
		assertEquals(1004, MenuActions.codes[3]);
		assertEquals(7, MenuSlots.slots[3]);
		// At a level of at least the NPC's, Attack is an ordinary option.
		Text.localPlayer.combatLevel = 5;
		MenuState.entryCount = 1;
		SceneRenderer.addLocation(7, 10, guard, (byte) -111, 12);
		assertEquals(46, MenuActions.codes[2]);
	}

	@Test
	public void locUnderTheMouseOffersItsOptionsAndExamine() {
		ObjectType tree = new ObjectType();
		tree.id = 9;
		tree.name = text("Tree");
		tree.actions[1] = text("Search");
		ObjectTypeCache.definitions.putNode(tree, -901, 9);
		// The uid packs 1 at bit 30, object id 9 from bit 14, 12 from bit 7 and 10 in the low
		// bits. The row gets 10 and 12 as its arguments and the whole uid as its slot.
		int uid = (1 << 30) + (9 << 14) + (12 << 7) + 10;
		ProjectedModel.hoveredCount = 1;
		ProjectedModel.hoveredUids[0] = uid;
		SceneRenderer.hoverTile = -1;
		SceneObjectLoader.selectionMode = 0;
		MenuState.entryCount = 1;
		SceneMenu.build(0);
		assertEquals(3, MenuState.entryCount);
		// Search, stored at action index 1, gives code 14, followed by Examine with 1001.
		assertEquals(14, MenuActions.codes[1]);
		assertEquals("Search <col=00ffff>Tree", string(MenuLabels.labels[1]));
		assertEquals(10, MenuArgs.firstArgs[1]);
		assertEquals(12, NodeQueue.secondArgs[1]);
		assertEquals(uid, MenuSlots.slots[1]);
		assertEquals(1001, MenuActions.codes[2]);
	}

	@Test
	public void wallWithAnOptionCanBeClickedAndOneWithoutCannot() {
		ObjectType door = new ObjectType();
		// The two encodings differ only by the added Open option, which is enough to give the door
		// interactType 1 while the plain wall keeps 0.
		door.decode(new PacketBuffer(new ModelContent.Bytes().p1(1).p1(1).p2(0).p1(0).p1(30).string("Open").p1(0).toArray()));
		assertEquals(1, door.interactType);
		ObjectType wall = new ObjectType();
		wall.decode(new PacketBuffer(new ModelContent.Bytes().p1(1).p1(1).p2(0).p1(0).p1(0).toArray()));
		assertEquals(0, wall.interactType);
	}

	@Test
	public void groundItemUnderTheMouseOffersTakeAndExamine() {
		// inventory() is called here for its cached item types, which give the ground item its
		// Bread name.
		inventory();
		// Ground items are kept per plane and tile; the hovered uid (3 << 29) + (12 << 7) + 10
		// points at this list at 10, 12.
		Widget.groundTiles = new NodeList[4][104][104];
		LoadScreen.currentPlane = 0;
		Widget.groundTiles[0][10][12] = new NodeList();
		Location bread = new Location();
		bread.locationId = 0;
		Widget.groundTiles[0][10][12].add(bread, 13017);
		ProjectedModel.hoveredCount = 1;
		ProjectedModel.hoveredUids[0] = (3 << 29) + (12 << 7) + 10;
		SceneRenderer.hoverTile = -1;
		MenuState.entryCount = 1;
		SceneMenu.build(0);
		assertEquals(3, MenuState.entryCount);
		assertEquals(16, MenuActions.codes[1]);
		assertEquals("Take <col=ff9040>Bread", string(MenuLabels.labels[1]));
		// Take (code 16) carries item key 0 as its slot, and Examine follows with 1003.
		assertEquals(0, MenuSlots.slots[1]);
		assertEquals(1003, MenuActions.codes[2]);
	}
}
