import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class ScrollDragAndHintTest {
	private static InterfaceComponent[] load(int group, byte[]... files) {
		return InterfaceTest.load(group, files);
	}

	@Test
	public void tallContainerGetsAScrollbarWithABevelledThumb() {
		// 60 by 80 showing 160: the bar at x 60, a thumb of (80 - 32) * 80 / 160 = 24 below the
		// 16-pixel arrow.
		load(3, InterfaceContent.container(3, -1, 0, 0, 60, 80, 160));
		Sprites.scrollArrows = new Sprite[] { new Sprite(16, 16), new Sprite(16, 16) };
		int[] pixels = new int[200 * 100];
		RasterCanvas.setTarget(pixels, 200, 100);
		ClientState.drawInterface(0, true, 100, 3, 34, 0, 0, 200);
		assertEquals(CacheableNode.thumbColor, pixels[66 + 30 * 200]);
		assertEquals(TerrainData.lightColor, pixels[60 + 30 * 200]);
		assertEquals(Varps.darkColor, pixels[75 + 30 * 200]);
		assertEquals(Varps.darkColor, pixels[66 + 39 * 200]);
		assertEquals(LocLoader.trackColor, pixels[66 + 50 * 200]);
	}

	@Test
	public void wheelOverTheScrollbarScrollsTheContainer() {
		InterfaceComponent[] components = load(5, InterfaceContent.container(5, -1, 0, 0, 60, 80, 160));
		MainView.mainInterfaceId = 5;
		// The main area's origin is 4, 4, so the bar spans x 64..79.
		SceneObjectLoader.mouseX = 70;
		EnumType.mouseY = 40;
		// Two notches down in this tick, as processGameTick takes them from the wheel.
		Settings.scrollSpeed = 2;
		SceneLoader.sortEntries((byte) -113);
		assertEquals(90, components[0].scrollY);
		// Over the container the wheel scrolls too: its reach left of the bar (scrollMax) is the
		// container's width, as the stand-in gives it; left of that it does nothing.
		SceneObjectLoader.mouseX = 30;
		SceneLoader.sortEntries((byte) -113);
		assertEquals(180, components[0].scrollY);
		SceneObjectLoader.mouseX = 2;
		SceneLoader.sortEntries((byte) -113);
		Settings.scrollSpeed = 0;
		assertEquals(180, components[0].scrollY);
	}

	@Test
	public void heldButtonMovesTheContentByTheArrowsAndTheThumb() {
		InterfaceComponent[] components = load(8, InterfaceContent.container(8, -1, 0, 0, 60, 80, 160));
		MainView.mainInterfaceId = 8;
		Settings.scrollSpeed = 0;
		// Button 1 held over the down arrow (main area origin 4, 4: x 64..79, y 68..83): 4 a pass.
		MouseButtons.heldButton = 1;
		SceneObjectLoader.mouseX = 70;
		EnumType.mouseY = 75;
		SceneLoader.sortEntries((byte) -113);
		SceneLoader.sortEntries((byte) -113);
		assertEquals(8, components[0].scrollY);
		// On the track at y 40 the thumb (80 * 48 / 160 = 24 high) is centred there:
		// (40 - 4 - 16 - 12) * 80 / 24 = 26. Released, the thumb stays.
		EnumType.mouseY = 40;
		SceneLoader.sortEntries((byte) -113);
		assertEquals(26, components[0].scrollY);
		MouseButtons.heldButton = 0;
		EnumType.mouseY = 60;
		SceneLoader.sortEntries((byte) -113);
		assertEquals(26, components[0].scrollY);
	}

	@Test
	public void drawKeepsTheScrollPositionWithinTheContent() {
		InterfaceComponent[] components = load(9, InterfaceContent.container(9, -1, 0, 0, 60, 80, 160));
		Sprites.scrollArrows = new Sprite[] { new Sprite(16, 16), new Sprite(16, 16) };
		RasterCanvas.setTarget(new int[200 * 100], 200, 100);
		components[0].scrollY = 500;
		ClientState.drawInterface(0, true, 100, 9, 34, 0, 0, 200);
		assertEquals(80, components[0].scrollY);
		components[0].scrollY = -45;
		ClientState.drawInterface(0, true, 100, 9, 34, 0, 0, 200);
		assertEquals(0, components[0].scrollY);
	}

	@Test
	public void selectedSpellOffersCastOnlyOnTargetsItsFlagsAllow() {
		load(6, InterfaceContent.container(6, -1, 0, 0, 60, 80, 0));
		NpcType npc = new NpcType();
		npc.interactive = true;
		npc.combatLevel = 0;
		npc.name = ItemType.createText((byte) -66, "Guard");
		// The spell's words, which menu action 56 sets before it selects the spell.
		Config.menuTitle = ScriptEngine.actionLabel = npc.name;
		ClientState.clearStatics((byte) -52);
		client.selectComponent(2, -1, (byte) -87, 6 << 16);
		MenuState.entryCount = 0;
		SceneRenderer.addLocation(7, 10, npc, (byte) 0, 20);
		assertEquals(1, MenuState.entryCount);
		assertEquals(41, MenuActions.codes[0]);
		// A spell whose flags lack bit 2 offers nothing on an NPC.
		client.selectComponent(4, -1, (byte) -87, 6 << 16);
		MenuState.entryCount = 0;
		SceneRenderer.addLocation(7, 10, npc, (byte) 0, 20);
		ClientState.clearStatics((byte) -52);
		assertEquals(0, MenuState.entryCount);
	}

	@Test
	public void aButtonDraggedOntoTheDropBoxSendsTheDrop() {
		InterfaceComponent[] components = load(7, InterfaceContent.dynamicContainer(7, 200, 100),
				InterfaceContent.dynamicButton(7, 0, 40, 30, 120, 40, "Press", -1),
				InterfaceContent.dynamicRectangle(7, 0, 0, 75, 200, 25, 0x605040));
		// The indexes a script's create opcode gives its children.
		components[1].childIndex = 3;
		components[2].childIndex = 4;
		Net.out = new PacketReader(100);
		Net.out.cipher = new IsaacRandom(new int[4]);
		// A press 10 in and 35 down on the button (main area, origin 4, 4) starts its drag.
		ResourceLoader.activeState = 0;
		Mouse.clickButton = MouseButtons.heldButton = MouseInput.clickType = 1;
		SceneObjectLoader.clickX = SceneObjectLoader.mouseX = 4 + 40 + 10;
		EnumType.clickY = EnumType.mouseY = 4 + 30 + 35;
		ClientState.drawInterface(0, true, 338, 7, -35, 4, 4, 516);
		assertSame(components[1], WidgetDrag.current);
		// The press is used up: no menu entry runs and the game view does not walk.
		assertEquals(0, Mouse.clickButton + MouseInput.clickType);
		// Held 30 lower the button is held at the container's bottom, the pointer over the drop box.
		EnumType.mouseY += 30;
		NpcType.processDrag((byte) -124);
		MouseButtons.heldButton = 0;
		NpcType.processDrag((byte) -124);
		assertEquals(null, WidgetDrag.current);
		byte[] b = Net.out.buffer;
		assertEquals(13, Net.out.position);
		// After the opcode and the dragged id: the target's index, then the dragged one's.
		assertEquals(4, (b[5] & 0xff) << 8 | b[6] & 0xff);
		assertEquals(3, (b[7] & 0xff) << 8 | b[8] & 0xff);
		assertEquals(components[2].id, b[9] & 0xff | (b[10] & 0xff) << 8 | (b[11] & 0xff) << 16 | (b[12] & 0xff) << 24);
	}

	@Test
	public void tileHintPacketPutsTheArrowOverItsTile() throws Exception {
		Network.baseX = 3000;
		RegionBase.baseY = 3200;
		PacketReader in = new PacketReader(10);
		in.buffer = new byte[] { 2, 0x0b, (byte) 0xc2, 0x0c, (byte) 0x8a, 20 };
		SceneHelper.packetSize = 6;
		java.lang.reflect.Method handle = PacketReader.class.getDeclaredMethod("handle", PacketReader.class, int.class);
		handle.setAccessible(true);
		handle.invoke(null, in, PacketReader.HINT);
		// Tile 3010, 3210 is local 10, 10; its centre is 1344, 1344 in fine units. A camera 1000
		// south of it, looking north, sees it in the middle of the view.
		SceneRenderer.cameraX = 1344;
		SceneRenderer.cameraY = 344;
		SceneRenderer.cameraZ = 40;
		SceneRenderer.cameraPitch = SceneRenderer.cameraYaw = 0;
		int[] pixels = new int[200 * 100];
		RasterCanvas.setTarget(pixels, 200, 100);
		Rasterizer3D.setOrigin(100, 50);
		Sprites.markers = new Sprite[] { new Sprite(24, 28) };
		java.util.Arrays.fill(Sprites.markers[0].pixels, 0xff0000);
		Clock.cycle = 0;
		FrameAnimation.drawOverlay((byte) 30);
		HintArrow.type = 0;
		// The arrow's height is 2 * 20 over the ground: (0 - 40 - 40 << 9) / 1000 = -40 above the
		// centre; the arrow stands on that point.
		assertEquals(100, Projection.screenX);
		assertEquals(10, RenderState.screenY);
		assertEquals(0xff0000, pixels[100 + (10 - 1) * 200]);
	}

	@Test
	public void aNewRegionRestartsTheTickScheduleInsteadOfCatchingUp() throws Exception {
		SceneRenderer timer = Session.loopTimer;
		timer.sampleHeight(1, 20, 0);
		// A load of 150 ms would leave 7 ticks to catch up.
		Thread.sleep(150);
		Defaults.resetView(-1);
		assertEquals(1, timer.sampleHeight(1, 20, 0));
	}
}
