/*
 * Drives chat input, chat packets and chat drawing through the client's static state. pressEnter
 * queues an Enter key through KeyboardHook, and handleKeyInput then sends the typed line into a
 * fresh outgoing buffer using a flat Huffman code. The drawing tests render into a 765 by 503
 * pixel array and look for colours. Tests that swap a font, a mode or strings restore them in
 * finally, and english resets the language and the dialog after every test.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Canvas;
import java.awt.event.KeyEvent;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.After;
import org.junit.Test;

public class ChatTest {
	private static Text text(String value) {
		return ItemType.createText((byte) -66, value);
	}

	private static String string(Text value) {
		return new String(value.toBytes(0));
	}

	/** Enter pressed and handled by the chat input, the game's packets going to a fresh buffer. */
	private static void pressEnter() {
		Net.out = new PacketReader(5000);
		Net.out.cipher = new IsaacRandom(new int[] { 1, 2, 3, 4 });
		// All 256 symbols get 8-bit codes, a complete code in which any byte can be sent.
		byte[] lengths = new byte[256];
		java.util.Arrays.fill(lengths, (byte) 8);
		HuffmanCodec.chat = new HuffmanCodec(lengths);
		Canvas canvas = new Canvas();
		KeyboardHook.instance.keyPressed(new KeyEvent(canvas, KeyEvent.KEY_PRESSED, 0L, 0, KeyEvent.VK_ENTER, '\n'));
		// resetKeyQueue runs after the press and after the release, with handleKeyInput between
		// them.
		ClientStrings.resetKeyQueue(0);
		HuffmanCodec.handleKeyInput((byte) -13);
		KeyboardHook.instance.keyReleased(new KeyEvent(canvas, KeyEvent.KEY_RELEASED, 0L, 0, KeyEvent.VK_ENTER, '\n'));
		ClientStrings.resetKeyQueue(0);
	}

	@After
	public void english() {
		ErrorHandler.languageId = 0;
		ChatBox.dialogOpen = false;
	}

	@Test
	public void aGermanLineSendsTheIndexesOfItsGermanColourAndEffect() {
		ErrorHandler.languageId = 1;
		TextInputs.chatInput = text("Blinken2:scrollen:hallo");
		pressEnter();
		// The opcode, the size, then the colour (flash2 is 7) and the effect (scroll is 4).
		assertEquals(7, Net.out.buffer[2]);
		assertEquals(4, Net.out.buffer[3]);
		// Sending the line empties the chat input.
		assertEquals(0, TextInputs.chatInput.length((byte) -94));
	}

	@Test
	public void theOverheadTextGoesWhenItsTimerRunsOut() {
		Player player = new Player();
		player.chatText = text("hello");
		player.chatTimer = 2;
		// With chatTimer 2, the text survives one adjustPosition call and is gone after the
		// second.
		CacheReset.adjustPosition(player, (byte) -114, 1);
		assertEquals("hello", string(player.chatText));
		CacheReset.adjustPosition(player, (byte) -114, 1);
		assertNull(player.chatText);
	}

	@Test
	public void aSentPrivateMessageShowsAsAToLine() {
		// Dialog mode 3 with the dialog open makes Enter send dialogInput as a private message to
		// the encoded name "bob".
		DialogMode.current = 3;
		ChatBox.dialogOpen = true;
		TextInputs.dialogInput = text("hi <there>");
		ScriptFrame.privateMessageTarget = text("bob").toEncoded(255);
		pressEnter();
		assertEquals(6, Patch.entryTypes[0]);
		// The logged name comes back capitalised as "Bob" from the encoded "bob".
		assertEquals("Bob", string(Renderable.entryNames[0]));
		// Typed tags are kept as typed (escaped), as public chat keeps them.
		assertEquals("hi <lt>there<gt>", string(NodeQueue.entryTexts[0]));
	}

	@Test
	public void messageOnAnOfflineFriendSaysSoAndOpensNoDialog() {
		// One friend on world 0, and menu entry 0 with action code 29 and a label ending in Bob;
		// processCommand(0, 0) runs that entry.
		ClientState.friendCount = 1;
		Js5Archive.friendNames[0] = text("Bob");
		Dispatcher.friendHashes[0] = text("bob").toEncoded(255);
		CacheManager.friendWorlds[0] = 0;
		MenuLabels.labels[0] = Flags.concat(-84, new Text[] { SecondaryText.messageOption, ClientStrings.blankText,
				client.colTagText, text("Bob") });
		MenuActions.codes[0] = 29;
		FrameSet.processCommand(0, 0);
		assertEquals(0, Patch.entryTypes[0]);
		assertEquals("Bob: Offline", string(NodeQueue.entryTexts[0]));
		assertTrue(!ChatBox.dialogOpen);
	}

	@Test
	public void theServerOpensAnInterfaceInTheChatBoxAndClosesIt() throws Exception {
		try (ServerSocket listener = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
				Socket client = new Socket("127.0.0.1", listener.getLocalPort());
				Socket server = listener.accept()) {
			Session.connection = new SocketStream(client, null);
			Mob.bitBuffer.cipher = new IsaacRandom(new int[] { 2, 3, 4, 5 });
			// A second cipher with the same seeds keys the written opcodes the way the reader's
			// cipher unkeys them, one output per packet.
			IsaacRandom cipher = new IsaacRandom(new int[] { 2, 3, 4, 5 });
			Packets.opcode = -1;
			OutputStream out = server.getOutputStream();
			// The two payload bytes 0, 1 open interface 1.
			out.write(new byte[] { (byte) (PacketReader.CHATBOX + cipher.nextResult((byte) 99)), 0, 1 });
			out.flush();
			// Both waits share one 5-second deadline.
			long end = System.currentTimeMillis() + 5000;
			while (!PacketReader.readPacket(true) && System.currentTimeMillis() < end)
				Thread.sleep(5);
			assertEquals(1, HuffmanCodec.chatInterface);
			// CLOSE is a lone opcode byte with no payload.
			out.write(PacketReader.CLOSE + cipher.nextResult((byte) 99));
			out.flush();
			while (!PacketReader.readPacket(true) && System.currentTimeMillis() < end)
				Thread.sleep(5);
			assertEquals(-1, HuffmanCodec.chatInterface);
		} finally {
			Session.connection = null;
		}
	}

	@Test
	public void aDuelRequestFromTheServerShowsTheDuelTextAndCanBeAccepted() throws Exception {
		byte[] text = "Friend:duelreq:\0".getBytes("ISO-8859-1");
		// The packet is the opcode, a length byte, then the text bytes.
		int[] packet = new int[2 + text.length];
		packet[0] = PacketReader.MESSAGE;
		packet[1] = text.length;
		for (int index = 0; index < text.length; index++)
			packet[2 + index] = text[index];
		CameraChannelTest.receive(1, CameraChannelTest.keyed(packet));
		assertEquals(4, Patch.entryTypes[0]);
		assertEquals("Friend", string(Renderable.entryNames[0]));
		// == requires the very duelRequestText object.
		assertTrue(NodeQueue.entryTexts[0] == ClientState.duelRequestText);
		MenuState.entryCount = 0;
		// Clears the menu and clicks the newest line's row, 65 below the top of the chat box.
		ChatInput.click(10, 65, 0);
		assertEquals(26, MenuActions.codes[MenuState.entryCount - 1]);
	}

	@Test
	public void theTypedShowdebugDrawsTheFrameRateAndHidedebugTakesItAway() {
		// The mode and the bold font are saved and put back in finally.
		int mode = Config.modeWhere;
		Font bold = Fonts.bold;
		Config.modeWhere = 2;
		Fonts.bold = new Font(TitleContent.font(8, 12));
		int[] pixels = new int[765 * 503];
		RasterCanvas.setTarget(pixels, 765, 503);
		try {
			TextInputs.chatInput = text("::showdebug");
			pressEnter();
			DebugView.draw(0);
			assertTrue(java.util.Arrays.stream(pixels).anyMatch(pixel -> pixel == 0xffff00));
			java.util.Arrays.fill(pixels, 0);
			TextInputs.chatInput = text("::hidedebug");
			pressEnter();
			DebugView.draw(0);
			assertTrue(java.util.Arrays.stream(pixels).allMatch(pixel -> pixel == 0));
		} finally {
			Config.modeWhere = mode;
			Fonts.bold = bold;
		}
	}

	// The x where the message text of a "To" line starts in the drawn chat box.
	private static int toLineTextStart() {
		Input.addMessage((byte) 0, text("Bob"), text("hi"), 6);
		int[] pixels = new int[765 * 503];
		RasterCanvas.setTarget(pixels, 765, 503);
		ChatInput.draw(0);
		// Scans columns from left to right over rows 357..452 and returns the first x holding
		// 0x800000, or -1 if there is none.
		for (int x = 0; x < 765; x++)
			for (int y = 357; y < 453; y++)
				if (pixels[x + y * 765] == 0x800000)
					return x;
		return -1;
	}

	@Test
	public void theTypedLineShowsAsTypedInsideTheChatBox() {
		Font chat = FontCache.chatFont;
		FontCache.chatFont = new Font(TitleContent.font(8, 12));
		// The colour tag plus 80 letters is wider than the box, and the tag has to show as typed
		// text.
		TextInputs.chatInput = text("<col=ff0000>" + "a".repeat(80));
		try {
			int[] pixels = new int[765 * 503];
			RasterCanvas.setTarget(pixels, 765, 503);
			ChatInput.draw(0);
			// The text draws in 0x0000ff and no 0xff0000 pixel appears, so the tag was not
			// applied.
			assertTrue(java.util.Arrays.stream(pixels).anyMatch(pixel -> pixel == 0x0000ff));
			assertTrue(java.util.Arrays.stream(pixels).noneMatch(pixel -> pixel == 0xff0000));
			// The box is 479 wide from x 17: the line is cut at its edge.
			for (int y = 0; y < 503; y++)
				assertEquals(0, pixels[496 + y * 765]);
		} finally {
			FontCache.chatFont = chat;
		}
	}

	@Test
	public void inGermanTheToLineHasItsGermanLabel() {
		Font chat = FontCache.chatFont;
		FontCache.chatFont = new Font(TitleContent.font(8, 12));
		// The English texts that loadGerman replaces, put back afterwards.
		Text[] english = { ChatStrings.prefix, HuffmanCodec.toLabel, CacheManager.activeText, MapRegionLoader.statusText,
				FrameAnimation.currentText, Js5Archive.currentLabel, PacketBuffer.passwordLabel, VoiceList.nameLogin,
				ClientStatics.titleLabel, ClientState.closeLabel, InterfaceComponent.activeLabel };
		try {
			// Measured in English first, then again after loadGerman.
			int start = toLineTextStart();
			Strings.loadGerman((byte) 124);
			// "An:" is one letter longer than "To".
			assertEquals(start + 8, toLineTextStart());
		} finally {
			FontCache.chatFont = chat;
			ChatStrings.prefix = english[0];
			HuffmanCodec.toLabel = english[1];
			CacheManager.activeText = english[2];
			MapRegionLoader.statusText = english[3];
			FrameAnimation.currentText = english[4];
			Js5Archive.currentLabel = english[5];
			PacketBuffer.passwordLabel = english[6];
			VoiceList.nameLogin = english[7];
			ClientStatics.titleLabel = english[8];
			ClientState.closeLabel = english[9];
			InterfaceComponent.activeLabel = english[10];
		}
	}

	@Test
	public void aNewSessionStartsWithAnEmptyChatBox() {
		Input.addMessage((byte) 0, text("Bob"), text("left from the last account"), 2);
		// Starting a session clears the chat lines.
		NpcType.resetSession(90);
		assertNull(NodeQueue.entryTexts[0]);
	}

	@Test
	public void splitPrivateChatDrawsPrivateLinesAboveTheChatBoxInsteadOfInIt() {
		VarpTypes.types[8] = new VarpType();
		// Varp 8 is decoded as the split private chat setting.
		VarpTypes.types[8].decode(new PacketBuffer(new byte[] { 5, 0, VarpType.SPLIT_PRIVATE_CHAT, 0 }));
		Font chat = FontCache.chatFont;
		FontCache.chatFont = new Font(TitleContent.font(8, 12));
		Display.privateChatSetting = 0;
		Input.addMessage((byte) 0, text("Bob"), text("hi"), 3);
		int[] pixels = new int[765 * 503];
		RasterCanvas.setTarget(pixels, 765, 503);
		try {
			// Runs with split 1, then split 0: ConfigSync.apply applies varp 8's value and
			// drawActionMenu draws, and the 0x00ffff private line must appear only when split is
			// 1.
			for (int split = 1; split >= 0; split--) {
				ConfigState.values[8] = split;
				ConfigSync.apply(15529, 8);
				java.util.Arrays.fill(pixels, 0);
				Npc.drawActionMenu(0);
				assertEquals(split == 1, java.util.Arrays.stream(pixels).anyMatch(pixel -> pixel == 0x00ffff));
			}
		} finally {
			FontCache.chatFont = chat;
		}
	}
}
