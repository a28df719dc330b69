import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

public class LastPendingTest {
	private static void put(int group, byte[] file) {
		MenuEntry component = new MenuEntry();
		component.id = group << 16;
		component.decode(2, new PacketBuffer(file));
		SequenceTable.cache[group] = new MenuEntry[] { component };
		Flags2.loaded[group] = true;
	}

	@Test
	public void otherViewFrameDrawsItsInterfaceThenTheOverlay() {
		SequenceTable.cache = new MenuEntry[3][];
		Flags2.loaded = new boolean[3];
		put(1, InterfaceContent.rectangle(1, -1, 10, 20, 30, 40, 0x112233));
		put(2, InterfaceContent.rectangle(2, -1, 20, 20, 30, 40, 0x445566));
		Buffers.mainBuffer = 1;
		Display.overlayBuffer = 2;
		CanvasImage frame = new CanvasImage();
		frame.drawComponent(765, null, (byte) 0, 503);
		ScriptRunner.frameState = frame;
		CanvasHolder.canvas = new java.awt.Canvas();
		Hash.localPlayer = null;
		ScreenMode.overlayOnly = false;
		Screens.fullScreenInterfaceId = -1;
		SceneObjectLoader.mouseX = SceneCamera.mouseY = 0;
		GameSessionState.refreshDisplay(24004);
		assertEquals(0x112233, frame.rowData[15 + 30 * 765]);
		assertEquals(0x445566, frame.rowData[45 + 59 * 765]);
		assertEquals(0, frame.rowData[45 + 60 * 765]);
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
