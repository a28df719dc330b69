/*
 * Checks the client's shell: argument handling of client.main, the Platform's cache store and its
 * asynchronous socket requests, the two-stage key queue, the chat line on Down and the cleanup of
 * the update-server stream. runClient builds a java command line with this JVM's class path, runs
 * client in a new headless JVM and returns the exit status and the combined output as a
 * two-element Object array. The other tests call static methods in this JVM and read the static
 * fields those methods set.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

import org.junit.Test;

public class ShellTest {
	// Runs client.main in a new headless JVM and returns its exit status and output.
	private static Object[] runClient(String... args) throws Exception {
		// Five fixed entries precede the client's own arguments: the java binary, the headless
		// flag, -cp, the class path and the main class.
		String[] command = new String[args.length + 5];
		command[0] = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		command[1] = "-Djava.awt.headless=true";
		command[2] = "-cp";
		command[3] = System.getProperty("java.class.path");
		command[4] = "client";
		System.arraycopy(args, 0, command, 5, args.length);
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		try (InputStream in = process.getInputStream()) {
			in.transferTo(output);
		}
		// The output is read to its end before waitFor, so the child cannot block on a full pipe;
		// the status comes back as an Integer for assertEquals.
		return new Object[] { process.waitFor(), output.toString() };
	}

	@Test
	public void wrongArgumentsPrintTheUsageAndEnd() throws Exception {
		// Neither list is accepted: one has five arguments, the other an unknown mode "mars"; both
		// must end with status 1 and print the usage line first.
		for (String[] args : new String[][] { { "1", "local", "live", "highmem", "free" },
				{ "1", "mars", "live", "highmem", "free", "english" } }) {
			Object[] result = runClient(args);
			assertEquals(1, result[0]);
			assertTrue((String) result[1], ((String) result[1]).startsWith("Usage: worldid [live/office/local]"));
		}
	}

	@Test
	public void thePlatformOpensTheStoreAndAnswersSocketRequests() throws Exception {
		File home = Files.createTempDirectory("shell").toFile();
		String oldHome = System.getProperty("user.home");
		// user.home points at a new empty temporary directory only while the Platform is built,
		// and is restored in the finally block even if construction fails.
		System.setProperty("user.home", home.getPath());
		Platform platform;
		try {
			platform = new Platform(null, 32);
		} finally {
			System.setProperty("user.home", oldHome);
		}
		try (ServerSocket listener = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			assertEquals(16, platform.indexFiles.length);
			assertEquals(18, platform.cacheFolder.list().length);
			// openSocket answers asynchronously: status stays 0 until the attempt ends, then is 1
			// with the Socket as result on success and 2 on failure, as the polling and assertions
			// below rely on.
			PlatformRequest connected = platform.openSocket(2280, listener.getLocalPort(), "127.0.0.1");
			int closedPort;
			try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
				closedPort = closed.getLocalPort();
			}
			PlatformRequest refused = platform.openSocket(2280, closedPort, "127.0.0.1");
			long end = System.currentTimeMillis() + 10000;
			// Polls every 5 ms, for at most 10 seconds, until both requests have left status 0.
			while ((connected.status == 0 || refused.status == 0) && System.currentTimeMillis() < end)
				Thread.sleep(5);
			assertEquals(1, connected.status);
			assertTrue(((Socket) connected.result).isConnected());
			((Socket) connected.result).close();
			assertEquals(2, refused.status);
		} finally {
			// stop runs even when an assertion fails, so the Platform's work does not outlive the
			// test.
			platform.stop();
		}
	}

	@Test
	public void keysReachTheTickThroughBothRings() {
		java.awt.Canvas canvas = new java.awt.Canvas();
		KeyboardHook.instance.keyPressed(new java.awt.event.KeyEvent(canvas, java.awt.event.KeyEvent.KEY_PRESSED, 0L, 0,
				java.awt.event.KeyEvent.VK_ENTER, '\n'));
		ClientStrings.resetKeyQueue(0);
		assertTrue(Text.keysDown[84]);
		assertTrue(Js5Archive.pollKey(-39));
		assertEquals(84, HuffmanCodec.keyCode);
		KeyboardHook.instance.keyReleased(new java.awt.event.KeyEvent(canvas, java.awt.event.KeyEvent.KEY_RELEASED, 0L, 0,
				java.awt.event.KeyEvent.VK_ENTER, '\n'));
		ClientStrings.resetKeyQueue(0);
		assertTrue(!Text.keysDown[84]);
		assertTrue(!Js5Archive.pollKey(-39));
	}

	@Test
	public void downBeforeAnyChatLineIsSentLeavesTheChatLineEmpty() {
		java.awt.Canvas canvas = new java.awt.Canvas();
		int mode = Config.modeWhere;
		Config.modeWhere = 2;
		TextInputs.chatInput = Npc.emptyText;
		try {
			KeyboardHook.instance.keyPressed(new java.awt.event.KeyEvent(canvas, java.awt.event.KeyEvent.KEY_PRESSED, 0L, 0,
					java.awt.event.KeyEvent.VK_DOWN, java.awt.event.KeyEvent.CHAR_UNDEFINED));
			ClientStrings.resetKeyQueue(0);
			HuffmanCodec.handleKeyInput((byte) -13);
			assertEquals(0, TextInputs.chatInput.length((byte) -94));
			// Drawing needs a target raster; 765 by 503 matches the canvas.
			RasterCanvas.setTarget(new int[765 * 503], 765, 503);
			ChatInput.draw(0);
		} finally {
			Config.modeWhere = mode;
		}
	}

	@Test
	public void cleanupClosesTheUpdateServerStreamOnlyPastTheGuard() throws IOException {
		try (ServerSocket server = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress());
				Socket socket = new Socket(server.getInetAddress(), server.getLocalPort())) {
			Js5Client.stream = new SocketStream(socket, null);
			CacheManager.flushLoader((byte) 62);
			assertEquals(0, Js5Client.stream.available(0));
			CacheManager.flushLoader((byte) 84);
			assertTrue(socket.isClosed());
			SceneLoader.resetState((byte) 97);
			assertEquals(null, Js5Client.stream);
		}
	}
}
