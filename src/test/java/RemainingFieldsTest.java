import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class RemainingFieldsTest {
	/** Decodes one interface of fixed-layout components as SceneLoader.loadGroupFiles does. */
	private static MenuEntry[] load(int group, byte[]... files) {
		MenuEntry[] components = new MenuEntry[files.length];
		for (int file = 0; file < files.length; file++) {
			components[file] = new MenuEntry();
			components[file].id = (group << 16) + file;
			if (files[file][0] == -1)
				components[file].decodeAlt(new PacketBuffer(files[file]), 0);
			else
				components[file].decode(2, new PacketBuffer(files[file]));
		}
		SequenceTable.cache = new MenuEntry[group + 1][];
		SequenceTable.cache[group] = components;
		Flags2.loaded = new boolean[group + 1];
		Flags2.loaded[group] = true;
		return components;
	}

	@Test
	public void aCodeOnlyLoginRefusalAdvisesOnItsBottomLine() {
		ErrorHandler.languageId = 0;
		Login.showResponse(7);
		assertEquals("Please try again later.", new String(SceneCamera.labelA.toBytes(0)));
	}

	@Test
	public void theMuteOptionShowsForAModeratorOnly() {
		MenuEntry row = new MenuEntry();
		row.contentType = 620;
		Account.rights = 0;
		InputHandler.handleMenuOption(row, 150);
		assertSame(GameInterface.emptyText, row.text);
		Account.rights = 1;
		InputHandler.handleMenuOption(row, 150);
		Account.rights = 0;
		assertSame(PanelState.inactiveLabel, row.text);
	}

	@Test
	public void theItemsPacketGivesTheScriptsTheAmounts() throws Exception {
		MenuEntry inventory = load(9, InterfaceContent.inventory(9, -1, 0, 0, 4, 2))[0];
		// Interface 9, component 0: two slots, 5 of item 1 and 1000 of item 2.
		PacketReader in = new PacketReader(20);
		in.buffer = new byte[] { 0, 9, 0, 0, 0, 2, 5, 0, 2, (byte) 255, 0, 0, 3, (byte) 232, 0, 3 };
		SceneHelper.packetSize = in.buffer.length;
		java.lang.reflect.Method handle = PacketReader.class.getDeclaredMethod("handle", PacketReader.class, int.class);
		handle.setAccessible(true);
		handle.invoke(null, in, 17);
		// Script opcode 3302 pops the inventory and the slot and pushes this.
		assertEquals(5, client.lookupValue(0, (byte) -109, inventory.id));
		assertEquals(1000, client.lookupValue(1, (byte) -109, inventory.id));
	}

	@Test
	public void theDropPacketCarriesTheChildIndexesOfBothComponents() {
		MenuEntry[] components = load(7, InterfaceContent.dynamicContainer(7, 200, 100),
				InterfaceContent.dynamicButton(7, 0, 40, 30, 120, 40, "Press", -1),
				InterfaceContent.dynamicRectangle(7, 0, 0, 75, 200, 25, 0x605040));
		// The indexes a script's create opcode gives its children.
		components[1].childIndex = 3;
		components[2].childIndex = 4;
		Net.out = new PacketReader(100);
		Net.out.cipher = new IsaacRandom(new int[4]);
		ResourceLoader.activeState = 0;
		Mouse.clickButton = MouseButtons.heldButton = MouseInput.clickType = 1;
		SceneObjectLoader.clickX = SceneObjectLoader.mouseX = 4 + 40 + 10;
		SceneCamera.clickY = SceneCamera.mouseY = 4 + 30 + 35;
		ClientState.drawEntry(0, true, 338, 7, -35, 4, 4, 516);
		SceneCamera.mouseY += 30;
		LocationEntity.processDrag((byte) -124);
		MouseButtons.heldButton = 0;
		LocationEntity.processDrag((byte) -124);
		byte[] b = Net.out.buffer;
		assertEquals(13, Net.out.position);
		// After the opcode and the dragged id: the target's index, then the dragged one's.
		assertEquals(4, (b[5] & 0xff) << 8 | b[6] & 0xff);
		assertEquals(3, (b[7] & 0xff) << 8 | b[8] & 0xff);
	}

	@Test
	public void aLogoutClosesTheChatBoxInterface() {
		Net.out = new PacketReader(5000);
		Net.out.cipher = new IsaacRandom(new int[4]);
		Mob.bitBuffer.cipher = new IsaacRandom(new int[4]);
		MouseRecorder.instance = new MouseRecorder();
		Mob.lastBuffer = new CanvasImage();
		Mob.lastBuffer.drawComponent(765, null, (byte) 0, 503);
		HuffmanCodec.cachedIndex = 9;
		LocationEntity.resetSession(90);
		assertEquals(-1, HuffmanCodec.cachedIndex);
	}
}
