/*
 * Feeds server packets to PacketReader over a loopback socket and checks how they change the
 * camera lock and the chat channel. receive connects the game stream and seeds its cipher. keyed
 * adds the next output of an ISAAC cipher with the same seeds to each opcode, so packets must be
 * keyed in the order they are read. The channel test then runs a script through a clicked button
 * to read back what the packet stored.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

public class CameraChannelTest {
	/** Writes the packets to a game stream and has PacketReader read as many. */
	static void receive(int count, byte[] packets) throws Exception {
		try (ServerSocket listener = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
				Socket client = new Socket("127.0.0.1", listener.getLocalPort());
				Socket server = listener.accept()) {
			Session.connection = new SocketStream(client, null);
			// Seeds 2, 3, 4, 5 must match those in keyed, or every opcode decodes wrong.
			Mob.bitBuffer.cipher = new IsaacRandom(new int[] { 2, 3, 4, 5 });
			// -1 makes the reader start on a new packet.
			Packets.opcode = -1;
			OutputStream out = server.getOutputStream();
			out.write(packets);
			out.flush();
			long end = System.currentTimeMillis() + 5000;
			// Stops after count packets or 5 seconds; a timeout is not reported here, only through
			// the assertions that follow.
			for (int read = 0; read < count && System.currentTimeMillis() < end;)
				if (PacketReader.readPacket(true))
					read++;
				else
					Thread.sleep(5);
		} finally {
			Session.connection = null;
		}
	}

	/** The packets with their opcodes keyed as the stand-in keys them (seeds 2, 3, 4, 5). */
	static byte[] keyed(int[]... packets) {
		IsaacRandom cipher = new IsaacRandom(new int[] { 2, 3, 4, 5 });
		java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
		for (int[] packet : packets) {
			// ByteArrayOutputStream.write keeps the low 8 bits, so the keyed opcode wraps modulo
			// 256; the rest of the packet is written unkeyed.
			bytes.write(packet[0] + cipher.nextResult((byte) 99));
			for (int index = 1; index < packet.length; index++)
				bytes.write(packet[index]);
		}
		return bytes.toByteArray();
	}

	@Test
	public void lookAtPacketTurnsTheLockedCameraToTheTileAndResetFreesIt() throws Exception {
		// Fresh zeroed arrays make the ground flat at height 0.
		MapData.tileFlags = new byte[4][104][104];
		MapData.tileHeights = new int[4][105][105];
		// The camera stands 5 tiles south of tile (10, 20), 640 up, and is not moved.
		InputState.focusX = 10;
		RegionIds.focusY = 15;
		Collision.heightOffset = 640;
		// Tile centres are tile * 128 + 64, so the camera at (1344, 1984) is 640 units south of
		// the centre of tile (10, 20), at y 2624.
		CameraPosition.x = 10 * 128 + 64;
		Collision.cameraY = 15 * 128 + 64;
		WorldState.cameraZ = -640;
		CameraPitch.pitch = 128;
		PlayerList.cameraYaw = 100;
		receive(1, keyed(new int[] { PacketReader.CAMERA_LOOK, 10, 20, 0, 0, 255, 0 }));
		assertTrue(Session.followCamera);
		NpcType.updateCamera((byte) 110);
		// North of the camera is yaw 0; 640 down over 640 along is 45 degrees, 325.949 * pi / 4 cut
		// to pitch 255.
		assertEquals(0, PlayerList.cameraYaw);
		assertEquals(255, CameraPitch.pitch);
		// The reset packet alone clears the lock.
		receive(1, keyed(new int[] { PacketReader.CAMERA_RESET }));
		assertFalse(Session.followCamera);
	}

	@Test
	public void theSessionsEndFreesTheLockedCamera() throws Exception {
		receive(1, keyed(new int[] { PacketReader.CAMERA, 10, 20, 2, 128, 0, 0 }));
		assertTrue(Session.followCamera);
		Net.out = new PacketReader(100);
		NpcType.resetSession(90);
		assertFalse(Session.followCamera);
	}

	private static Text text(String value) {
		return ItemType.createText((byte) -66, value);
	}

	/** The stand-in's channel button, clicked: its script writes the channel's count and second name. */
	private static String clickChannelButton() {
		InterfaceComponent[] components = new InterfaceComponent[] { new InterfaceComponent(), new InterfaceComponent() };
		byte[][] files = { InterfaceContent.dynamicContainer(5, 200, 100),
				InterfaceContent.dynamicButton(5, 0, 40, 30, 120, 40, "Channel", 2) };
		for (int file = 0; file < 2; file++) {
			// Ids pack the interface into the high 16 bits and the file into the low bits, so the
			// button is (5 << 16) + 1.
			components[file].id = (5 << 16) + file;
			components[file].decodeAlt(new PacketBuffer(files[file]), -30159);
		}
		// Sized 6 so that interface 5 has a slot.
		SequenceTable.cache = new InterfaceComponent[6][];
		SequenceTable.cache[5] = components;
		Flags.loaded = new boolean[6];
		Flags.loaded[5] = true;
		Mouse.clickButton = 1;
		// The click at 45, 35 lies inside the button placed at 40, 30 with a size of 120 by 40.
		SceneObjectLoader.clickX = 45;
		EnumType.clickY = 35;
		ClientState.drawInterface(3, true, 503, 5, -35, 0, 0, 765);
		return new String(components[1].text.toBytes(0));
	}

	@Test
	public void channelPacketGivesTheScriptsItsNameAndMembersAndAnEmptyOneLeavesIt() throws Exception {
		// InterfaceContent.channelScript: 3612 count, 4106 to text, " ", 3613 of member 1, join 3,
		// as the text of the clicked component.
		ClientScript script = new ClientScript();
		script.opcodes = new int[] { 3612, 4106, 3, 0, 3613, 37, 33, 2112, 21 };
		script.intOperands = new int[] { 0, 0, 0, 1, 0, 3, 0, 0, 0 };
		script.stringOperands = new Text[] { null, null, text(" "), null, null, null, null, null, null };
		script.intLocalCount = 1;
		script.intArgumentCount = 1;
		// Ties this hand-built script to InterfaceContent.channelScript: its length less 12 must
		// be 9 * 2 + 5 + 2 + 3 * 4 = 37.
		assertEquals(InterfaceContent.channelScript().length - 12, 9 * 2 + 5 + 2 + 3 * 4);
		ScriptCache.scripts = new LruCache(16);
		// Stored as script 2, the number given to dynamicButton.
		ScriptCache.scripts.putNode(script, -901, 2);
		// Channel "Chat", then tester on world 1 with rank 0 and Friend on world 2 with rank 1.
		receive(1, keyed(new int[] { PacketReader.CHANNEL, 0, 26, 'C', 'h', 'a', 't', 0, 2, 't', 'e', 's', 't', 'e',
				'r', 0, 0, 1, 0, 'F', 'r', 'i', 'e', 'n', 'd', 0, 0, 2, 1 }));
		assertEquals("Chat", new String(Mob.chatBuffer.toBytes(0)));
		assertEquals(2, ChatChannel.members[1].world);
		assertEquals(1, ChatChannel.members[1].rank);
		assertEquals("2 Friend", clickChannelButton());
		// An empty channel packet gives a count of 0 and an empty second name.
		receive(1, keyed(new int[] { PacketReader.CHANNEL, 0, 0 }));
		assertEquals("0 ", clickChannelButton());
	}
}
