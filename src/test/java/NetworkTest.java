/*
 * Tests the network layer against in-process peers: a command round trip through a local socket
 * and a GameSession, a mob turning toward a given tile, and decoding of the player update bit
 * stream. The first test sends two ciphered packets, lets the session read and answer them, then
 * polls PacketReader.readPacket until the reply arrives and varp 1 is set. The player update test
 * builds packets with GameSession.Bits and Packet and copies them into Mob.bitBuffer with read().
 * It then checks positions, update blocks and the removal of the other player.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

public class NetworkTest {
	@Test
	public void aCommandGoesOutAndItsAnswerComesBackThroughBothCiphers() throws Exception {
		int[] seeds = { 1, 2, 3, 4 };
		// Port 0 lets the system choose a free port, and a backlog of 1 serves the single client.
		try (ServerSocket listener = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
				Socket client = new Socket("127.0.0.1", listener.getLocalPort());
				Socket server = listener.accept()) {
			GameSession session = new GameSession(server, new DataInputStream(server.getInputStream()),
					new DataOutputStream(server.getOutputStream()), "tester", seeds);
			Session.connection = new SocketStream(client, null);
			Net.out = new PacketReader(5000);
			// The outgoing cipher shares the session's seeds; the incoming one uses seeds each one
			// higher.
			Net.out.cipher = new IsaacRandom(seeds.clone());
			Mob.bitBuffer.cipher = new IsaacRandom(new int[] { 2, 3, 4, 5 });
			Packets.opcode = -1;
			// Two packets, so the second opcode needs the cipher's second value.
			Net.out.writeOpcode(0, 150);
			Net.out.writeOpcode(0, 138);
			Net.out.writeByteChecked((byte) 10, 5);
			Net.out.writeStringData(true, ItemType.createText((byte) -66, "varp"));
			Session.connection.write(0, 0, Net.out.buffer, Net.out.position);
			session.readPacket();
			session.readPacket();
			session.flush();
			ConfigState.values[1] = 0;
			// Varp 1's type (the stand-in's: 0, a plain value), as the config archive would give it.
			VarpTypes.types[1] = new VarpType();
			long end = System.currentTimeMillis() + 5000;
			// readPacket is polled until it reports a packet or five seconds pass; both value
			// arrays must then hold 1.
			while (!PacketReader.readPacket(true) && System.currentTimeMillis() < end)
				Thread.sleep(5);
			assertEquals(1, ConfigState.values[1]);
			assertEquals(1, VarpValues.values[1]);
		} finally {
			Session.connection = null;
		}
	}

	@Test
	public void aMobStandingStillTurnsOnceToTheTileItsUpdateGives() {
		Player mob = new Player();
		Network.baseX = 3200;
		RegionBase.baseY = 3300;
		// Fine coordinates are 128 per tile plus 64, so the mob is at tile 10, 20 of the region at
		// 3200, 3300. The target 3212, 3320 is tile 12, 20, two tiles along x. The update gives
		// angle 1536, clears faceX so the turn happens once, and sets rotation to 2048 - 32.
		mob.fineX = 10 * 128 + 64;
		mob.fineY = 20 * 128 + 64;
		mob.faceX = 3212;
		mob.faceY = 3320;
		FacingUpdater.update((byte) 84, mob);
		assertEquals(1536, mob.faceAngle);
		assertEquals(0, mob.faceX);
		assertEquals(2048 - 32, mob.rotation);
	}

	@Test
	public void playerUpdatePlacesAndMovesPlayersAndReadsTheirBlocks() {
		Player local = new Player();
		Text.localPlayer = local;
		PlayerList.count = 0;
		GameSession.Bits bits = new GameSession.Bits();
		// The local player ends at 50, 60, then one player is added at index 5 with 5-bit offsets
		// 1 and -2 (written as -2 & 31 = 30), ending at 51, 58. The 2047 index ends the list.
		bits.add(1, 1);
		bits.add(2, 3);
		bits.add(2, 0);
		bits.add(7, 50);
		bits.add(7, 60);
		bits.add(1, 1);
		bits.add(1, 1);
		bits.add(8, 0);
		bits.add(11, 5);
		bits.add(5, 1);
		bits.add(5, -2 & 31);
		bits.add(1, 1);
		bits.add(1, 0);
		bits.add(11, 2047);
		GameSession.Packet packet = new GameSession.Packet(GameSession.PLAYERS);
		packet.bytes(bits.toBytes());
		// The update block that follows the bits: flag byte 0x81, then 1234 little-endian, 567 and
		// 9, which land in faceX, faceY and interactingIndex.
		packet.p1(0x81);
		packet.p2le(1234);
		packet.p2(567);
		packet.p2(9);
		int size = read(packet);
		PacketReader.readPlayers(Mob.bitBuffer, size);
		assertEquals(50, local.pathX[0]);
		assertEquals(60, local.pathY[0]);
		assertEquals(50 * 128 + 64, local.fineX);
		assertEquals(1234, local.faceX);
		assertEquals(567, local.faceY);
		assertEquals(9, local.interactingIndex);
		assertEquals(1, PlayerList.count);
		Player other = EnumType.entities[PlayerTable.colorTable[0]];
		assertEquals(51, other.pathX[0]);
		assertEquals(58, other.pathY[0]);

		// The second stream walks the local player one step, moving x from 50 to 51 and keeping 50
		// as the next path entry. It also removes the other player, so the count drops to 0 and
		// slot 5 is emptied.
		bits = new GameSession.Bits();
		bits.add(1, 1);
		bits.add(2, 1);
		bits.add(3, 4);
		bits.add(1, 0);
		bits.add(8, 1);
		bits.add(1, 1);
		bits.add(2, 3);
		bits.add(11, 2047);
		packet = new GameSession.Packet(GameSession.PLAYERS);
		packet.bytes(bits.toBytes());
		PacketReader.readPlayers(Mob.bitBuffer, read(packet));
		assertEquals(51, local.pathX[0]);
		assertEquals(50, local.pathX[1]);
		assertEquals(1, local.pathLength);
		assertEquals(0, PlayerList.count);
		assertTrue(EnumType.entities[5] == null);
	}

	/**
	 * Copies the packet to the start of the shared bit buffer and rewinds it, returning the byte
	 * count that readPlayers takes as its size.
	 */
	private static int read(GameSession.Packet packet) {
		byte[] data = packet.data.toByteArray();
		System.arraycopy(data, 0, Mob.bitBuffer.buffer, 0, data.length);
		Mob.bitBuffer.position = 0;
		return data.length;
	}
}
