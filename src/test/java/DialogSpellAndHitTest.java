/*
 * Checks three game actions: the Continue option of a dialog component, a spell selected for
 * items, and a hit read from a player update and drawn as a mark with a health bar. Components are
 * written with InterfaceContent.Writer and registered through InterfaceTest.load, and entry finds
 * menu slots by action code.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DialogSpellAndHitTest {
	private static InterfaceComponent[] load(int group, byte[]... files) {
		return InterfaceTest.load(group, files);
	}

	/**
	 * Writes the header, then a byte 1 and the colour 0x808080, then the tooltip; action 2 adds
	 * the target name and the settings.
	 */
	private static byte[] component(int actionType, String tooltip) {
		InterfaceContent.Writer w = new InterfaceContent.Writer();
		InterfaceContent.header(w, 3, actionType, 0, 10, 10, 60, 20, 0);
		w.u8(1);
		w.i32(0x808080);
		if (actionType == 2) {
			// Target verb and name, then the settings: only on items (16 << 11).
			w.str(tooltip);
			w.str("Spell");
			w.i32(16 << 11);
			w.u8(0);
		} else
			w.str(tooltip);
		return w.bytes();
	}

	private static Text text(String value) {
		return ItemType.createText((byte) -66, value);
	}

	/** The slot of the menu's entry with this action code, or -1. */
	private static int entry(int code) {
		for (int slot = 0; slot < MenuState.entryCount; slot++)
			if (MenuActions.codes[slot] == code)
				return slot;
		return -1;
	}

	@Test
	public void continueIsOfferedUntilChosen() {
		load(6, InterfaceContent.container(6, -1, 0, 0, 512, 334, 0), component(6, "Continue"));
		MainView.mainInterfaceId = 6;
		ExceptionWrapper.markedRow = -1;
		Net.out = new PacketReader(100);
		Net.out.cipher = new IsaacRandom(new int[] { 1, 2, 3, 4 });
		// The mouse sits at 20, 15 inside the main area, whose origin is 4, 4.
		SceneObjectLoader.mouseX = 4 + 20;
		EnumType.mouseY = 4 + 15;
		SceneLoader.sortEntries((byte) -113);
		int slot = entry(35);
		assertEquals((6 << 16) + 1, NodeQueue.secondArgs[slot]);
		FrameSet.processCommand(0, slot);
		assertEquals((6 << 16) + 1, ExceptionWrapper.markedRow);
		// Choosing Continue writes a 7-byte packet.
		assertEquals(7, Net.out.position);
		SceneLoader.sortEntries((byte) -113);
		assertEquals(-1, entry(35));
	}

	@Test
	public void selectedSpellForItemsOpensTheInventoryAndTheNextActionDropsIt() {
		InterfaceComponent[] components = load(7, InterfaceContent.container(7, -1, 0, 0, 512, 334, 0), component(2, "Cast"));
		components[1].targetName = text("Spell");
		Prefixes.usePrefix = text("Use ");
		ListUpdater.state = 0;
		Bits.selectionActive = false;
		MenuState.entryCount = 2;
		// Entry 0 is the spell's code 56 on component 1; entry 1 is the next action, with code 0.
		MenuActions.codes[0] = 56;
		MenuArgs.firstArgs[0] = -1;
		NodeQueue.secondArgs[0] = components[1].id;
		MenuActions.codes[1] = 0;
		FrameSet.processCommand(0, 0);
		assertTrue(SelectionState.targetMode);
		// The settings 16 << 11 written by component come back as selectedFlags 16.
		assertEquals(16, SelectionFlags.selectedFlags);
		assertTrue(Bits.selectionActive);
		assertEquals(3, ListUpdater.state);
		FrameSet.processCommand(0, 1);
		assertFalse(SelectionState.targetMode);
	}

	@Test
	public void hitFromThePlayerUpdateIsDrawnOverThePlayerWithItsHealthBar() {
		MapData.tileFlags = new byte[4][104][104];
		MapData.tileHeights = new int[4][105][105];
		Player local = new Player();
		Text.localPlayer = local;
		local.appearance = new Appearance();
		local.fineX = 50 * 128 + 64;
		local.fineY = 50 * 128 + 64;
		PlayerList.count = 0;
		client.npcCount = 0;
		// The hit block as the update carries it: 3 damage of type 0, health 7 of 10.
		byte[] block = { (byte) (128 - 3), (byte) 128, (byte) (128 - 7), 10 };
		System.arraycopy(block, 0, Mob.bitBuffer.buffer, 0, 4);
		// readEntityUpdate reads the block from position 0 under mask 0x100.
		Mob.bitBuffer.position = 0;
		SampleLoader.readEntityUpdate(0, local, (byte) 90, 0x100);
		// A camera 1000 units south of the player, level, looking north.
		SceneRenderer.cameraX = local.fineX;
		SceneRenderer.cameraY = local.fineY - 1000;
		SceneRenderer.cameraZ = SceneRenderer.cameraPitch = SceneRenderer.cameraYaw = 0;
		Rasterizer3D.centerX = 256;
		Rasterizer3D.centerY = 167;
		int[] pixels = new int[512 * 334];
		RasterCanvas.setTarget(pixels, 512, 334);
		FontSet.regular = new Font(TitleContent.font(6, 8));
		Hitmarks.sprites = new Sprite[] { new Sprite(24, 24) };
		java.util.Arrays.fill(Hitmarks.sprites[0].pixels, 0xc00000);
		WorldOverlayRenderer.drawEntityOverlays((byte) 0);
		// The mark is centred half the player's height up, the bar (21 green of 30) 15 above its top.
		int markY = 167 + (-local.height / 2 << 9) / 1000;
		assertEquals(0xc00000, pixels[256 - 11 + (markY - 11) * 512]);
		int barY = 167 + (-(local.height + 15) << 9) / 1000;
		// Health 7 of 10 on a 30-pixel bar fills 21 columns, so offset 20 is the last green one
		// and offset 21 the first red one.
		assertEquals(0x00ff00, pixels[256 - 15 + 20 + (barY - 3) * 512]);
		assertEquals(0xff0000, pixels[256 - 15 + 21 + (barY - 3) * 512]);
	}
}
