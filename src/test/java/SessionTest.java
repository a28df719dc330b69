/*
 * Exercises the client's session paths: reconnect retries after a lost connection, a refused
 * reconnect, the logout button, the idle packet, contact lists cleared on a new session and the
 * local ::clientdrop command. Most tests first call inGame, which puts the shared static fields
 * into the in-game state 30, then drive the client's tick methods directly and check static fields
 * afterwards. Two jobs need the start-up loader to have run, so runInOwnJvm starts a child JVM
 * whose Child.main brings the loader up, applies inGame and invokes the named job by reflection. A
 * non-zero exit status of the child fails the parent test, with the child's output as the message.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

public class SessionTest {
	/**
	 * Builds a client Text from a Java string; the tests use it for names, tooltips, chat input
	 * and the login box messages.
	 */
	private static Text text(String value) {
		return ItemType.createText((byte) -66, value);
	}

	// In game as after a login (Js5Request.tick): the ciphers, the local player, no key or click.
	private static void inGame() {
		// Each call replaces the outgoing packet buffer and both ciphers, so nothing written by an
		// earlier test carries over into the next tick.
		Net.out = new PacketReader(5000);
		Net.out.cipher = new IsaacRandom(new int[4]);
		Mob.bitBuffer.cipher = new IsaacRandom(new int[4]);
		MouseRecorder.instance = new MouseRecorder();
		Mob.lastBuffer = new CanvasImage();
		// Sizes the whole-canvas buffer at 765 by 503, the canvas size every drawing test here
		// uses.
		Mob.lastBuffer.drawComponent(765, null, (byte) 0, 503);
		// Also empties the friend and ignore lists, as aNewSessionStartsWithNoFriendsAndNoIgnores
		// checks.
		NpcType.resetSession(90);
		ErrorReporter.idleTicks = 0;
		InputTimer.idleCooldown = 0;
		LogoutRequest.pending = false;
		Screens.fullScreenInterfaceId = MainView.mainInterfaceId = InterfaceComponent.walkableInterfaceId = -1;
		Mouse.sidebarInterfaceId = HuffmanCodec.chatInterface = LoadScreen.selectionState = -1;
		GameState.state = 30;
	}

	// A client with no applet behind it; the paths tested use no state of the instance.
	static client game() throws Exception {
		// allocateInstance creates the object without running any constructor, so every instance
		// field stays at its default.
		java.lang.reflect.Field unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
		unsafe.setAccessible(true);
		return (client) ((sun.misc.Unsafe) unsafe.get(null)).allocateInstance(client.class);
	}

	// A logout clears the archives the start-up loader makes, and the loader runs once a JVM
	// (TitleTest runs it): these jobs run in a JVM of their own (Child), as ShellTest runs the client.
	private static void runInOwnJvm(String job) throws Exception {
		// The child uses this JVM's own java binary and class path, so it sees the same test and
		// client classes; stderr is merged into stdout so a job's stack trace reaches the
		// assertion message.
		Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Djava.awt.headless=true",
				"-cp", System.getProperty("java.class.path"), "SessionTest$Child", job).redirectErrorStream(true).start();
		java.io.ByteArrayOutputStream output = new java.io.ByteArrayOutputStream();
		try (java.io.InputStream in = process.getInputStream()) {
			// The output is read to its end before waitFor, so the child cannot block on a full
			// pipe.
			in.transferTo(output);
		}
		// Only exit status 0 passes, and Child.main reaches System.exit(0) only after the job
		// returns normally.
		assertEquals(output.toString(), 0, process.waitFor());
	}

	/**
	 * Entry point of the child JVM: it starts local listeners, points host and ports at them, runs
	 * the loader loop until the state reaches 10 or 30 seconds pass, enters the in-game state and
	 * then invokes the static SessionTest method named by its first argument.
	 */
	public static class Child {
		public static void main(String[] args) throws Exception {
			ServerSocket[] listeners = Server.start(85, false);
			Platform.instance = new Platform(null, 85);
			HostInfo.host = "127.0.0.1";
			// The ports follow the number given to Server.start (85 here), as TitleTest and
			// WorldTest do with 94 and 96, so each loader run talks to its own listeners.
			Js5State.currentPort = Input.gamePort = 40085;
			FrameSet.fallbackPort = 50085;
			CanvasHolder.canvas = new java.awt.Canvas();
			// The start-up loader up to the title screen, as in TitleTest.
			GameState.state = 0;
			Mob.lastBuffer = new CanvasImage();
			Mob.lastBuffer.drawComponent(765, null, (byte) 0, 503);
			java.lang.reflect.Method network = client.class.getDeclaredMethod("processNetwork", byte.class);
			network.setAccessible(true);
			client game = game();
			long end = System.currentTimeMillis() + 30000;
			// Each pass calls the private processNetwork through reflection and then
			// Settings.resetState; the 2 ms sleep keeps the loop from spinning while the listeners
			// answer.
			while (GameState.state < 10 && System.currentTimeMillis() < end) {
				network.invoke(game, (byte) -92);
				Settings.resetState((byte) -110);
				Thread.sleep(2);
			}
			inGame();
			// getDeclaredMethod finds the package-private static job by name; any exception it
			// throws comes out of main wrapped by invoke.
			SessionTest.class.getDeclaredMethod(args[0]).invoke(null);
			// The listeners are closed only when the job has returned; a failing job leaves them
			// to the exiting process.
			for (ServerSocket listener : listeners)
				listener.close();
			System.exit(0);
		}
	}

	/**
	 * Runs in the child. From state 40 the ticks retry the login against the local server; the
	 * test expects the refusal to end in the title state 10, login dialog state 2 and the selected
	 * message set to ClientStrings.currentText.
	 */
	static void refusedReconnect() throws Exception {
		System.setProperty("login.rsa.key", "stubs/login-key.pub");
		Login.reset(255);
		Js5State.currentPort = Input.gamePort;
		EnumType.headerText = text("banned");
		EnumType.activeLabel = text("banned");
		GameState.state = 40;
		long end = System.currentTimeMillis() + 10000;
		// The loop ends as soon as the state leaves 40 or after 10 seconds; the assertions below
		// tell which case happened.
		while (GameState.state == 40 && System.currentTimeMillis() < end) {
			Js5Request.tick((byte) -64);
			Thread.sleep(5);
		}
		assertEquals(10, GameState.state);
		assertEquals(2, LoginDialog.state);
		assertSame(ClientStrings.currentText, EnumType.selectedOption);
	}

	/**
	 * Runs in the child, where the archives that a logout clears have been made by the loader.
	 */
	static void logoutButton() {
		MenuState.entryCount = 0;
		InterfaceComponent button = new InterfaceComponent();
		button.contentType = ActionHandler.LOGOUT_BUTTON;
		button.tooltip = text("Logout");
		// The menu entry of the button under the mouse (GameSessionState.processWidgets), then
		// its click.
		assertTrue(ActionHandler.queueAction(button, 701));
		// The last menu entry is the one queueAction just added, since entryCount was set to 0
		// before.
		FrameSet.processCommand(0, MenuState.entryCount - 1);
		// One frame of the game tick carries out the logout; the test expects the title state 10
		// and no pending logout left.
		GameTicker.processFrame((byte) -108);
		assertEquals(10, GameState.state);
		assertFalse(LogoutRequest.pending);
	}

	/**
	 * Binds an ephemeral loopback port and closes it at once, so a connection to the returned port
	 * is normally refused.
	 */
	private static int closedPort() throws Exception {
		try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			return socket.getLocalPort();
		}
	}

	/**
	 * Fills a 512 by 334 view with a marker colour, draws the state-40 loading screen into it and
	 * expects the pixel at 5, 5 cleared to 0 and a white pixel on row 156, inside the second text
	 * line.
	 */
	@Test
	public void theConnectionLostPanelIsDrawnOnACleanViewWithItsSecondLine() throws Exception {
		TitleScreen.font = new Font(TitleContent.font(8, 12));
		CanvasImage view = new CanvasImage();
		view.drawComponent(512, null, (byte) 0, 334);
		java.util.Arrays.fill(view.pixels, 0x123456);
		Mob.sceneBuffer = view;
		CanvasHolder.canvas = new java.awt.Canvas();
		GameState.state = 40;
		game().drawLoadingScreen(false);
		assertEquals(0, view.pixels[5 + 5 * 512]);
		// The second line (baseline 162, glyphs 12 high with their first two rows blank) is drawn.
		boolean drawn = false;
		for (int x = 0; x < 512; x++)
			drawn |= view.pixels[x + 156 * 512] == 0xffffff;
		assertTrue(drawn);
	}

	/**
	 * With both ports refusing, four failed attempts must set the retry delay to
	 * Login.RETRY_DELAY_TICKS; that many ticks then make no request, the tick after starts the
	 * next attempt, and the state stays 40 throughout.
	 */
	@Test
	public void aReconnectTriesFourTimesThenWaitsTheUpdateServersDelay() throws Exception {
		// Platform.instance may already exist from another test in this JVM.
		if (Platform.instance == null)
			Platform.instance = new Platform(null, 85);
		HostInfo.host = "127.0.0.1";
		Input.gamePort = closedPort();
		FrameSet.fallbackPort = closedPort();
		Login.reset(255);
		Js5State.currentPort = Input.gamePort;
		// The counters are zeroed so the four failures counted in the loop come from this test
		// alone.
		Login.failures = 0;
		Login.retryDelay = 0;
		GameState.state = 40;
		long end = System.currentTimeMillis() + 10000;
		while (Login.failures < 4 && System.currentTimeMillis() < end) {
			Js5Request.tick((byte) -64);
			Thread.sleep(2);
		}
		assertEquals(4, Login.failures);
		assertEquals(Login.RETRY_DELAY_TICKS, Login.retryDelay);
		for (int tick = 0; tick < Login.RETRY_DELAY_TICKS; tick++)
			Js5Request.tick((byte) -64);
		assertNull(Login.request);
		Js5Request.tick((byte) -64);
		// The attempt after the delay is made (it may already have been refused on a busy machine).
		assertTrue(Login.step == 1 || Login.failures == 5);
		assertEquals(40, GameState.state);
		// Resets the login again so the retry state does not leak into later tests.
		Login.reset(255);
	}

	@Test
	public void aRefusedReconnectShowsItsReasonInTheLoginBox() throws Exception {
		runInOwnJvm("refusedReconnect");
	}

	/**
	 * With both hooks' idle counters at 4500, 500 ticks must send exactly one idle packet and
	 * leave the game in state 30.
	 */
	@Test
	public void theIdlePacketIsSentOncePerIdlePeriod() {
		inGame();
		KeyboardHook.idleTicks = MouseHook.idleTicks = 4500;
		// Compared as a difference, because the counter is static and earlier tests may have
		// raised it.
		int sent = MinimapState.idlePackets;
		// As client.processGameTick: the idle times counted, then the game's tick.
		for (int tick = 0; tick < 500; tick++) {
			Scheduler.tick(-58);
			GameTicker.processFrame((byte) -108);
		}
		assertEquals(1, MinimapState.idlePackets - sent);
		assertEquals(30, GameState.state);
	}

	@Test
	public void aNewSessionStartsWithNoFriendsAndNoIgnores() {
		inGame();
		Text.localPlayer.displayName = text("Me");
		NameHandler.addFriend(0, text("bob").toEncoded(0));
		ContactActions.submitText(text("eve").toEncoded(0), 0);
		assertEquals(1, ClientState.friendCount);
		assertEquals(1, ItemType.ignoreCount);
		NpcType.resetSession(90);
		assertEquals(0, ClientState.friendCount);
		assertEquals(0, ItemType.ignoreCount);
	}

	@Test
	public void theLogoutButtonLogsOutOnTheNextTick() throws Exception {
		runInOwnJvm("logoutButton");
	}

	/**
	 * In local mode (modeWhere 2), typing ::clientdrop and Enter must drop the connection: state
	 * 40, Session.connection null and the socket closed.
	 */
	@Test
	public void clientDropInLocalModeIsTheClientsOwnCommand() throws Exception {
		// A real loopback socket pair gives SocketStream a socket whose closing the test can
		// observe.
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
				Socket socket = new Socket(server.getInetAddress(), server.getLocalPort())) {
			inGame();
			Session.connection = new SocketStream(socket, null);
			// client.main with the argument local.
			Config.modeWhere = 2;
			Account.rights = 0;
			InputFocus.focusedId = -1;
			ChatBox.dialogOpen = false;
			InputDialogs.readyCount = 0;
			TextInputs.chatInput = text("::clientdrop");
			java.awt.Canvas canvas = new java.awt.Canvas();
			KeyboardHook.instance.keyPressed(new java.awt.event.KeyEvent(canvas, java.awt.event.KeyEvent.KEY_PRESSED, 0L, 0,
					java.awt.event.KeyEvent.VK_ENTER, '\n'));
			// resetKeyQueue moves the pressed Enter from the hook to where handleKeyInput reads
			// it, as ShellTest's keysReachTheTickThroughBothRings checks.
			ClientStrings.resetKeyQueue(0);
			HuffmanCodec.handleKeyInput((byte) -13);
			assertEquals(40, GameState.state);
			assertNull(Session.connection);
			assertTrue(socket.isClosed());
		} finally {
			Config.modeWhere = 0;
			Session.connection = null;
			GameState.state = 0;
		}
	}
}
