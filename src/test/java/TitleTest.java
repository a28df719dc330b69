/*
 * Runs the start-up loader against local listeners until the title screen, then drives the title
 * screen's login box through TitleLogic.tick with simulated clicks. The loader test expects the
 * loading percent at 100, the chat codec loaded, a login box 360 wide and an 8-pixel-wide 'A', and
 * in every case closes the update stream and the listeners.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import java.lang.reflect.Method;
import java.net.ServerSocket;

import org.junit.Test;

public class TitleTest {
	@Test
	public void startUpLoaderReachesTheTitleScreenFromTheStandInsCache() throws Exception {
		ServerSocket[] sockets = Server.start(94, false);
		try {
			Platform.instance = new Platform(null, 94);
			HostInfo.host = "127.0.0.1";
			Js5State.currentPort = 40094;
			GameState.state = 0;
			// The whole-canvas buffer the shell makes at start.
			Mob.lastBuffer = new CanvasImage();
			Mob.lastBuffer.drawComponent(765, null, (byte) 0, 503);
			Method network = client.class.getDeclaredMethod("processNetwork", byte.class);
			network.setAccessible(true);
			// An applet can't be constructed headless; the JS5 code uses no state of the instance.
			java.lang.reflect.Field unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
			unsafe.setAccessible(true);
			client game = (client) ((sun.misc.Unsafe) unsafe.get(null)).allocateInstance(client.class);
			long end = System.currentTimeMillis() + 30000;
			// Each pass calls the private processNetwork through reflection; the loop ends on
			// state 10 or after 30 seconds, and the assertion below catches a timeout.
			while (GameState.state < 10 && System.currentTimeMillis() < end) {
				network.invoke(game, (byte) -92);
				Settings.resetState((byte) -110);
				Thread.sleep(2);
			}
			assertEquals(10, GameState.state);
			assertEquals(100, MidiPlayer.loadingPercent);
			assertNotNull(HuffmanCodec.chat);
			assertEquals(360, GameShell.loginBox.width);
			assertEquals(8, TitleScreen.font.charWidth('A'));
		} finally {
			// The stream is closed and cleared and the listeners are closed even when an assertion
			// fails.
			if (Js5Client.stream != null)
				Js5Client.stream.close(0);
			Js5Client.stream = null;
			GameState.indexBuffer = null;
			for (ServerSocket socket : sockets)
				socket.close();
		}
	}

	@Test
	public void loginWithAnEmptyNameAsksForTheNameAndStaysOnTheTitleScreen() {
		// Clicks at fixed canvas points: 462, 291 opens dialog state 2; 302, 321 with an empty
		// name keeps state 10 and selects the username label; 462, 321 returns the dialog to 0.
		GameState.state = 10;
		LoginDialog.state = 0;
		EnumType.headerText = EnumType.emptyString;
		click(462, 291);
		assertEquals(2, LoginDialog.state);
		click(302, 321);
		assertEquals(10, GameState.state);
		assertSame(ClientStrings.usernameLabel, EnumType.selectedOption);
		click(462, 321);
		assertEquals(0, LoginDialog.state);
	}

	/**
	 * Sets button 1 and the click position in the fields TitleLogic.tick reads, then runs one
	 * tick.
	 */
	private static void click(int x, int y) {
		Mouse.clickButton = 1;
		SceneObjectLoader.clickX = x;
		EnumType.clickY = y;
		TitleLogic.tick((byte) 127, null);
	}
}
