/**
 * The title-screen logic (states 5, 10 and 20) and the mouse wheel listener.
 */
final class TitleLogic {
	static InputListenerBase mouseWheel;

	/**
	 * The title screen's logic for one tick: the music toggle in states 5, 10 and 20; in state 10
	 * also the world button and list, the welcome (LoginDialog.state 0), login (2) and new-user (3)
	 * dialogs with their buttons where LoadScreen.drawLoginScreen draws them, and the typing into
	 * the name (Archive.inputField 0) and password (1) fields. Login moves to state 20.
	 */
	static void tick(byte check, client game) {
		try {
			boolean clicked = Mouse.clickButton == 1;
			int x = SceneObjectLoader.clickX;
			int y = EnumType.clickY;
			if (GameState.state == 10 && GameShell.worldSelectOpen) {
				VoiceList.handleClick(game, 127);
				return;
			}
			IndexedImage toggle = WorldOverlayRenderer.panelArray == null ? null : WorldOverlayRenderer.panelArray[0];
			if (clicked && toggle != null && x >= 725 && x < 725 + toggle.fullWidth && y >= 463 && y < 463 + toggle.fullHeight) {
				SoundToggle.enabled = AudioOptions.musicEnabled = !SoundToggle.enabled;
				int track = ResourceLoader.musicArchive.getIdOf(PacketBuffer.titleSongName, (byte) -72);
				if (SoundToggle.enabled)
					MusicPlayer.play(track, false);
				else
					PacketBuffer.configure(0, false, null, -1, -1, 60, 0);
				return;
			}
			if (GameState.state != 10)
				return;
			if (clicked && TitleScreen.mode != 2 && ExceptionWrapper.errorState == 0 && x >= 5 && x < 105 && y >= 463 && y < 498) {
				if (Voice.worldList == null)
					loadWorldList();
				if (Voice.worldList != null) {
					GameShell.worldSelectOpen = true;
					return;
				}
			}
			if (LoginDialog.state == 0) {
				if (clicked && onButton(302, 291, x, y))
					LoginDialog.state = 3;
				else if (clicked && onButton(462, 291, x, y)) {
					LoginDialog.state = 2;
					EnumType.setLabels(ClientStrings.usernameLabel, EnumType.emptyString, 100, EnumType.emptyString);
					Archive.inputField = EnumType.headerText.length((byte) 0) > 0 ? 1 : 0;
				}
			} else if (LoginDialog.state == 2) {
				if (clicked && onButton(302, 321, x, y)) {
					login();
					return;
				}
				if (clicked && onButton(462, 321, x, y)) {
					LoginDialog.state = 0;
					return;
				}
				if (clicked && y >= 256 && y < 271)
					Archive.inputField = 0;
				else if (clicked && y >= 271 && y < 286)
					Archive.inputField = 1;
				while (Js5Archive.pollKey(-90)) {
					int code = HuffmanCodec.keyCode;
					int c = Keyboard.typedChar;
					boolean name = Archive.inputField == 0;
					Text field = name ? EnumType.headerText : EnumType.activeLabel;
					// Enter in the password field logs in; Tab, and Enter in the name field, move
					// to the other field.
					if (code == 84 && !name) {
						login();
						return;
					}
					if (code == 80 || code == 84) {
						Archive.inputField = name ? 1 : 0;
						continue;
					}
					if (code == 85) {
						if (field.length((byte) 0) > 0)
							field = field.substring(field.length((byte) 0) - 1, 0, 0);
					} else if (GameTicker.isValidChar((byte) 43, c) && field.length((byte) 0) < (name ? 12 : 20))
						field = field.appendChar((byte) 0, c);
					if (name)
						EnumType.headerText = field;
					else
						EnumType.activeLabel = field;
				}
			} else if (LoginDialog.state == 3) {
				if (clicked && onButton(382, 321, x, y))
					LoginDialog.state = 0;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "TitleLogic.tick(" + check + ',' + (game != null ? "{...}" : "null") + ')');
		}
	}

	private static Text worldListName = ItemType.createText((byte) -66, "worldlist");

	/**
	 * Reads the world list from the binary archive's group "worldlist": a count (2 bytes), then per
	 * world its id (2 bytes), type (1 byte) and address (bytes ending in 0). Stays null while the
	 * file is not loaded.
	 */
	private static void loadWorldList() {
		byte[] data = PacketBuffer.streamRef.getFileBytesByName(-14869, EnumType.emptyString, worldListName);
		if (data == null)
			return;
		PacketBuffer buf = new PacketBuffer(data);
		World[] worlds = new World[buf.readUShortLe((byte) 121)];
		for (int i = 0; i < worlds.length; i++) {
			World world = worlds[i] = new World();
			world.id = buf.readUShortLe((byte) 121);
			world.type = buf.readUByte((byte) 81);
			if (world.id == WorldInfo.worldId)
				WorldSettings.currentType = world.type;
			world.address = EnumType.emptyString;
			for (int c = buf.readUByte((byte) 81); c != 0; c = buf.readUByte((byte) 81))
				world.address = world.address.appendChar((byte) 0, c);
		}
		if (ServerInfo.domainSuffix == null)
			ServerInfo.domainSuffix = EnumType.emptyString;
		Voice.worldList = worlds;
	}

	/**
	 * Whether (x, y) is on the 144x40 button drawn around the centre (centerX, centerY).
	 */
	private static boolean onButton(int centerX, int centerY, int x, int y) {
		return x >= centerX - 73 && x < centerX + 71 && y >= centerY - 20 && y < centerY + 20;
	}

	/**
	 * The login button: an empty name gets the client's request for name and password; otherwise
	 * the client connects (state 20).
	 */
	private static void login() {
		if (EnumType.headerText.trim(0).length((byte) 0) == 0) {
			EnumType.setLabels(ClientStrings.usernameLabel, EnumType.emptyString, 100, EnumType.emptyString);
			Archive.inputField = 0;
			return;
		}
		EnumType.setLabels(LruCache.connectingText, EnumType.emptyString, 100, EnumType.emptyString);
		CacheableNode.setState(20, (byte) 0);
	}

	/**
	 * Takes the keyboard and mouse listeners off the canvas at the end.
	 */
	static void shutdown(byte check) {
		try {
			if (CanvasHolder.canvas != null) {
				ListenerCleanup.detach(CanvasHolder.canvas, false);
				DataFiles.detach(check, CanvasHolder.canvas);
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "TitleLogic.shutdown(" + check + ')');
		}
	}

	static void unload(byte check) {
		mouseWheel = null;
	}
}
