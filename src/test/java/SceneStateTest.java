import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SceneStateTest {
	/** Decodes one interface of fixed-layout components as SceneLoader.loadGroupFiles does. */
	private static MenuEntry[] load(int group, byte[]... files) {
		MenuEntry[] components = new MenuEntry[files.length];
		for (int file = 0; file < files.length; file++) {
			components[file] = new MenuEntry();
			components[file].id = (group << 16) + file;
			components[file].decode(2, new PacketBuffer(files[file]));
		}
		SequenceTable.cache = new MenuEntry[group + 1][];
		SequenceTable.cache[group] = components;
		Flags2.loaded = new boolean[group + 1];
		Flags2.loaded[group] = true;
		return components;
	}

	@Test
	public void tallContainerGetsAScrollbarWithABevelledThumb() {
		// 60 by 80 showing 160: the bar at x 60, a thumb of (80 - 32) * 80 / 160 = 24 below the
		// 16-pixel arrow.
		load(3, InterfaceContent.container(3, -1, 0, 0, 60, 80, 160));
		Sprites.scrollArrows = new Sprite[] { new Sprite(16, 16), new Sprite(16, 16) };
		int[] pixels = new int[200 * 100];
		RasterCanvas.setTarget(pixels, 200, 100);
		ClientState.drawEntry(0, true, 100, 3, 34, 0, 0, 200);
		assertEquals(Packet.thumbColor, pixels[66 + 30 * 200]);
		assertEquals(TerrainData.lightColor, pixels[60 + 30 * 200]);
		assertEquals(Varps.darkColor, pixels[75 + 30 * 200]);
		assertEquals(Varps.darkColor, pixels[66 + 39 * 200]);
		assertEquals(LocLoader.trackColor, pixels[66 + 50 * 200]);
	}

	@Test
	public void wheelOverTheScrollbarScrollsTheContainer() {
		MenuEntry[] components = load(5, InterfaceContent.container(5, -1, 0, 0, 60, 80, 160));
		MainView.mainInterfaceId = 5;
		// The main area's origin is 4, 4, so the bar spans x 64..79.
		SceneObjectLoader.mouseX = 70;
		SceneCamera.mouseY = 40;
		// Two notches down in this tick, as processGameTick takes them from the wheel.
		Settings.scrollSpeed = 2;
		SceneLoader.sortEntries((byte) -113);
		assertEquals(90, components[0].scrollY);
		// Left of the bar the wheel does nothing.
		SceneObjectLoader.mouseX = 30;
		SceneLoader.sortEntries((byte) -113);
		Settings.scrollSpeed = 0;
		assertEquals(90, components[0].scrollY);
	}

	@Test
	public void selectedSpellOffersCastOnlyOnTargetsItsFlagsAllow() {
		load(6, InterfaceContent.container(6, -1, 0, 0, 60, 80, 0));
		LocationEntity npc = new LocationEntity();
		npc.visible = true;
		npc.colorIndex = 0;
		npc.spriteRef = ModelData.createText((byte) -66, "Guard");
		// The entry's words are issue 17's text rows, given elsewhere; any words serve here.
		if (SpellText.castPrefix == null)
			SpellText.castPrefix = MenuLabels.separator = SpellLabels.pendingText = npc.spriteRef;
		ClientState2.clearStatics((byte) -52);
		client.selectComponent(2, -1, (byte) -87, 6 << 16);
		MenuState.lastState = 0;
		SceneRenderer.addLocation(7, 10, npc, (byte) 0, 20);
		assertEquals(1, MenuState.lastState);
		assertEquals(41, MenuActions.codes[0]);
		// A spell whose flags lack bit 2 offers nothing on an NPC.
		client.selectComponent(4, -1, (byte) -87, 6 << 16);
		MenuState.lastState = 0;
		SceneRenderer.addLocation(7, 10, npc, (byte) 0, 20);
		ClientState2.clearStatics((byte) -52);
		assertEquals(0, MenuState.lastState);
	}
}
