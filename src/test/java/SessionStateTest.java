/*
 * Tests of session state kept in statics: the text a login refusal shows, a mute row's label by
 * account rights, item amounts read back after the items packet, and the interfaces cleared at
 * logout. The tests share these statics, so each sets the fields it reads first.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class SessionStateTest {
	private static InterfaceComponent[] load(int group, byte[]... files) {
		return InterfaceTest.load(group, files);
	}

	@Test
	public void aCodeOnlyLoginRefusalAdvisesOnItsBottomLine() {
		ErrorHandler.languageId = 0;
		Login.showResponse(7);
		assertEquals("Please try again later.", new String(EnumType.labelA.toBytes(0)));
	}

	@Test
	public void theMuteOptionShowsForAModeratorOnly() {
		InterfaceComponent row = new InterfaceComponent();
		row.contentType = ActionHandler.MUTE_TOGGLE;
		Account.rights = 0;
		LruCache.updateContent(row, 150);
		assertSame(Npc.emptyText, row.text);
		Account.rights = 1;
		LruCache.updateContent(row, 150);
		// Rights go back to 0 before the assertion, so a failure does not leave later tests
		// running as a moderator.
		Account.rights = 0;
		assertSame(PanelState.inactiveLabel, row.text);
	}

	@Test
	public void theItemsPacketGivesTheScriptsTheAmounts() throws Exception {
		InterfaceComponent inventory = load(9, InterfaceContent.inventory(9, -1, 0, 0, 4, 2))[0];
		// Interface 9, component 0: two slots, 5 of item 1 and 1000 of item 2.
		PacketReader in = new PacketReader(20);
		// The second amount, 1000, follows a 255 byte as the four bytes 0, 0, 3, 232, which give 3
		// * 256 + 232 = 1000.
		in.buffer = new byte[] { 0, 9, 0, 0, 0, 2, 5, 0, 2, (byte) 255, 0, 0, 3, (byte) 232, 0, 3 };
		SceneHelper.packetSize = in.buffer.length;
		// The handler is private, so the test calls it through reflection.
		java.lang.reflect.Method handle = PacketReader.class.getDeclaredMethod("handle", PacketReader.class, int.class);
		handle.setAccessible(true);
		handle.invoke(null, in, PacketReader.ITEMS);
		// Script opcode 3302 pops the inventory and the slot and pushes this.
		assertEquals(5, client.lookupValue(0, (byte) -109, inventory.id));
		assertEquals(1000, client.lookupValue(1, (byte) -109, inventory.id));
		// Opened again, the interface is decoded anew: the amounts are those of the new component.
		load(9, InterfaceContent.inventory(9, -1, 0, 0, 4, 2));
		in = new PacketReader(20);
		in.buffer = new byte[] { 0, 9, 0, 0, 0, 2, 7, 0, 2, (byte) 255, 0, 0, 3, (byte) 232, 0, 3 };
		handle.invoke(null, in, PacketReader.ITEMS);
		// This reads by the id, which the reloaded component shares with the old one, so 7 is the
		// new component's amount.
		assertEquals(7, client.lookupValue(0, (byte) -109, inventory.id));
	}

	@Test
	public void aLogoutClosesTheChatBoxAndMainInterfaces() {
		Net.out = new PacketReader(5000);
		Net.out.cipher = new IsaacRandom(new int[4]);
		Mob.bitBuffer.cipher = new IsaacRandom(new int[4]);
		MouseRecorder.instance = new MouseRecorder();
		Mob.lastBuffer = new CanvasImage();
		Mob.lastBuffer.drawComponent(765, null, (byte) 0, 503);
		HuffmanCodec.chatInterface = 9;
		MainView.mainInterfaceId = 5;
		// Both open interface ids must read -1 once the session is reset.
		NpcType.resetSession(90);
		assertEquals(-1, HuffmanCodec.chatInterface);
		assertEquals(-1, MainView.mainInterfaceId);
	}
}
