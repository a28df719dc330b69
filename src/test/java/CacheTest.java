/*
 * Exercises the cache from disk sectors up to the update link: the sector-chained DataStore over a
 * shared CacheFile, container decoding, Js5Archive's handling of a reference table and its groups,
 * and the socket loop. The archive helper's bytes are fed to storeDownloaded as if the server sent
 * them. The socket tests share static client state such as Js5Client.stream and
 * ExceptionWrapper.urgentInFlight, so they set that state before polling.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.compress.compressors.bzip2.BZip2CompressorOutputStream;
import org.junit.Test;

public class CacheTest {
	/**
	 * Each call makes a new temporary file that is deleted at JVM exit, so every store starts
	 * empty.
	 */
	private static CacheFile open(String name) throws Exception {
		File file = File.createTempFile(name, ".dat");
		file.deleteOnExit();
		return new CacheFile(new RandomAccessFile(file, "rw"), 5200, 0);
	}

	/**
	 * Byte i is (i * 7 + seed) cut to 8 bits, so seed 1 gives 1, 8, 15 and so on; other seeds give
	 * other contents, so a group read from the wrong place fails the comparison.
	 */
	private static byte[] bytes(int length, int seed) {
		byte[] data = new byte[length];
		for (int i = 0; i < length; i++)
			data[i] = (byte) (i * 7 + seed);
		return data;
	}

	@Test
	public void groupsRoundTripThroughTheDiskStore() throws Exception {
		// Both stores share the data file but keep their own index files, and both write group 3,
		// so the reads below check that archives 5 and 8 don't overwrite each other.
		CacheFile data = open("data");
		DataStore models = new DataStore(5, data, open("idx5"), 1000000);
		DataStore maps = new DataStore(8, data, open("idx8"), 1000000);
		models.put(0, 3, bytes(1300, 1), 1300);
		maps.put(0, 3, bytes(40, 2), 40);
		// A longer version of the group goes over its old sectors and on into new ones.
		models.put(0, 3, bytes(2000, 3), 2000);
		assertArrayEquals(bytes(2000, 3), models.getFile(0, 3));
		assertArrayEquals(bytes(40, 2), maps.getFile(0, 3));
		assertNull(models.getFile(0, 4));
		// A sector header naming another group makes the chain refused.
		data.seek(520L);
		data.write(new byte[] { 0, 9 }, 0, 2);
		// One wrong header makes the whole read null; no partial group comes back.
		assertNull(models.getFile(0, 3));
	}

	@Test
	public void containersUnpackStoredBzip2AndGzip() throws Exception {
		byte[] plain = bytes(3000, 5);
		ByteArrayOutputStream gzip = new ByteArrayOutputStream();
		try (GZIPOutputStream out = new GZIPOutputStream(gzip)) {
			out.write(plain);
		}
		ByteArrayOutputStream bzip2 = new ByteArrayOutputStream();
		try (BZip2CompressorOutputStream out = new BZip2CompressorOutputStream(bzip2, 1)) {
			out.write(plain);
		}
		// Drops the four-byte "BZh" signature and block-size digit; the container carries the
		// bzip2 body without them, and decodeBlock still restores the plain bytes.
		byte[] headless = java.util.Arrays.copyOfRange(bzip2.toByteArray(), 4, bzip2.size());
		assertArrayEquals(plain, ClientUtil.decodeBlock(85, compressed(2, gzip.toByteArray(), plain.length)));
		assertArrayEquals(plain, ClientUtil.decodeBlock(85, compressed(1, headless, plain.length)));
		assertArrayEquals(plain, ClientUtil.decodeBlock(85, CacheBuilder.container(plain)));
	}

	/**
	 * Builds a container: a type byte, then the body length and the unpacked length as big-endian
	 * ints, then the body. Because - binds tighter than >>, byte i is value >> (24 - 8 * i), so
	 * 3000 = 0x00000BB8 gives 0, 0, 0x0B, 0xB8.
	 */
	private static byte[] compressed(int type, byte[] body, int length) {
		byte[] container = new byte[9 + body.length];
		container[0] = (byte) type;
		for (int i = 0; i < 4; i++) {
			container[1 + i] = (byte) (body.length >> 24 - 8 * i);
			container[5 + i] = (byte) (length >> 24 - 8 * i);
		}
		System.arraycopy(body, 0, container, 9, body.length);
		return container;
	}

	/** A reference table and two groups of archive 8 as the stand-in serves them. */
	private static byte[][] archive() {
		// Group 2 is named and has one file; group 5 is unnamed and has files of 3 and 600 bytes.
		// The returned rows are archive 8's reference table (entry 8 of archive 255), then groups
		// 2 and 5.
		CacheBuilder cache = new CacheBuilder();
		cache.putGroup(8, 2, "Logo", bytes(10, 1));
		cache.putFiles(8, 5, null, new byte[][] { bytes(3, 2), bytes(600, 3) });
		cache.finish();
		return new byte[][] { cache.container(255, 8), cache.container(8, 2), cache.container(8, 5) };
	}

	@Test
	public void referenceTableDecodedByArchiveStore() {
		byte[][] served = archive();
		Js5Archive sprites = new Js5Archive(null, null, 8, false, false, false);
		sprites.storeDownloaded(served[0], true, true, 8, (byte) -116);
		// The table holds "Logo", yet the lookup with "logo" finds group 2.
		assertEquals(2, sprites.getIdOf(ItemType.createText((byte) -66, "logo"), (byte) -72));
		assertEquals(CacheBuilder.crc(served[2]), sprites.groupCrcs[5]);
		assertEquals(2, sprites.getFileCount(-1, 5));
		// A group that came from the server is kept (with its version trailer) and unpacked.
		sprites.storeDownloaded(java.util.Arrays.copyOf(served[2], served[2].length + 2), false, true, 5, (byte) -116);
		// File 1 of group 5 is its 600-byte file, so the kept group was unpacked into its files.
		assertArrayEquals(bytes(600, 3), sprites.getFile((byte) -74, 1, 5));
	}

	@Test
	public void anUpdateLinkTheServerEndedIsDroppedWithoutWaitingForTheIdleLimit() throws Exception {
		try (java.net.ServerSocket server = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
			Js5Client.stream = new SocketStream(new java.net.Socket(server.getInetAddress(), server.getLocalPort()), null);
			// Accepting and closing the server side at once leaves the client reading an ended
			// link while a request is still counted in flight.
			server.accept().close();
			// A request is in flight, so the link is needed.
			ExceptionWrapper.urgentInFlight = 1;
			int errors = Js5Timing.ioErrors;
			// Polls every 10 ms until the stream is dropped; the assert only fires when assertions
			// are enabled.
			for (long end = System.currentTimeMillis() + 5000; Js5Client.stream != null; Thread.sleep(10)) {
				assert System.currentTimeMillis() < end;
				Mob.processRequests(-102);
			}
			assertEquals(errors + 1, Js5Timing.ioErrors);
		} finally {
			ExceptionWrapper.urgentInFlight = 0;
		}
	}

	/** One start: registers the 16 archives over the disk store in folder and serves them until loaded. */
	private static Js5Archive[] start(File folder, int port, boolean downloadsExpected) throws Exception {
		GameState.indexBuffer = null;
		// The reference store (archive 255) and all 16 archive stores share one data file in
		// folder, and that file outlives the start.
		DataFiles.dataFile = new CacheFile(new RandomAccessFile(new File(folder, "data"), "rw"), 5200, 0);
		Config.store = new DataStore(255, DataFiles.dataFile,
				new CacheFile(new RandomAccessFile(new File(folder, "idx255"), "rw"), 6000, 0), 500000);
		Js5Archive[] archives = new Js5Archive[16];
		for (int id = 0; id < 16; id++)
			archives[id] = new Js5Archive(new DataStore(id, DataFiles.dataFile,
					new CacheFile(new RandomAccessFile(new File(folder, "idx" + id), "rw"), 6000, 0), 1000000),
					Config.store, id, false, false, false);
		byte[] interfaceFile = null;
		int tries = 0;
		for (long end = System.currentTimeMillis() + 20000; interfaceFile == null; Thread.sleep(2)) {
			assert System.currentTimeMillis() < end;
			// When processRequests returns false, a new link is opened with a 5-byte handshake (a
			// byte and an int), and the server must answer 0.
			if (!Mob.processRequests(-102)) {
				java.net.Socket socket = new java.net.Socket("127.0.0.1", port);
				Js5Client.stream = new SocketStream(socket, null);
				PacketBuffer handshake = new PacketBuffer(5);
				handshake.writeByteChecked((byte) 10, 15);
				handshake.writeIntReversed(-1370716840, 457);
				Js5Client.stream.write(5000, 0, handshake.buffer, 5);
				assertEquals(0, Js5Client.stream.read(-5440));
			}
			// Tables that passed their CRC on disk are not asked for again.
			if (!downloadsExpected && GameState.indexBuffer != null)
				assertNull(GameTicker.urgentQueued.firstNode((byte) 98));
			Js5Timing.tick(-339);
			// 1600 is 16 archives at 100 each; tries++ >= 0 is always true and only counts the
			// getFile attempts.
			int loaded = 0;
			for (Js5Archive archive : archives)
				loaded += archive.loadProgress(-100);
			if (loaded == 1600 && tries++ >= 0)
				interfaceFile = archives[3].getFile((byte) -74, 0, InterfaceContent.CHAT);
		}
		// A group on disk is there at the first ask; else it is downloaded.
		assertEquals(!downloadsExpected, tries == 1);
		return archives;
	}

	@Test
	public void archivesComeFromTheServerThenFromTheDisk() throws Exception {
		java.net.ServerSocket[] server = Server.start(93, false);
		try {
			File folder = java.nio.file.Files.createTempDirectory("cache").toFile();
			start(folder, 40093, true);
			// Closing the stream and stopping the loader makes the second start open a fresh link
			// to the other port over the same folder.
			Js5Client.stream.close(0);
			Js5Client.stream = null;
			FileLoader.stop();
			start(folder, 50093, false);
		} finally {
			for (java.net.ServerSocket socket : server)
				socket.close();
		}
	}

	@Test
	public void groupFailingItsCrcOnDiskIsRequestedAgain() throws Exception {
		byte[][] served = archive();
		DataStore store = new DataStore(8, open("data"), open("idx8"), 1000000);
		Js5Archive sprites = new Js5Archive(store, null, 8, false, false, true);
		sprites.storeDownloaded(served[0], true, true, 8, (byte) -116);
		// Requests are keyed with the archive in the high bits and the group in the low 16 bits:
		// (8 << 16) + 2 = 524290.
		long key = (8L << 16) + 2;
		assertNull(GameTicker.urgentQueued.findFirstWithKey(91, key));
		// Two trailer bytes are appended, a bit of byte 7 is flipped so the group's CRC no longer
		// matches the table, and the last byte gets CacheBuilder.VERSION.
		byte[] spoiled = java.util.Arrays.copyOf(served[1], served[1].length + 2);
		spoiled[7] ^= 1;
		spoiled[spoiled.length - 1] = CacheBuilder.VERSION;
		sprites.onDataReceived(spoiled, 2, 255, true, store);
		// The CRC failure queues group 2 of archive 8 again.
		assertNotNull(GameTicker.urgentQueued.findFirstWithKey(91, key));
	}
}
