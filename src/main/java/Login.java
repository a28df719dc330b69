final class Login {
	static boolean[] flags = new boolean[5];
	// Call counters zeroed by NpcType.resetSession.
	static int counter57;
	static int counter96;
	static int counter316;
	static int counter404;
	static int counter604;
	static int counter677;
	static int counter802;
	static int counter848;
	// Labels copied by NpcType.initLabels.
	static Text text19;
	static Text text20;
	static Text text69;
	static Text text202;
	static Text text225;
	static Text text266;
	static Text text375;

	// Step of the login exchange (0 connect, 1 socket, 2 server key, 3 response, 4 account
	// flags), the ticks it has waited and the connection attempts that failed.
	static int step;
	static int waitTicks;
	static int failures;
	static PlatformRequest request;
	static SocketStream stream;
	static long serverKey;

	// A step waits this many ticks for its bytes before the login gives up.
	static final int TIMEOUT_TICKS = 1000;
	// After the fourth failed reconnect in a row each next attempt waits this many ticks, the
	// update server's retry delay (client.setJs5State).
	static final int RETRY_DELAY_TICKS = 3000;
	static int retryDelay;
	// The English counterpart of the German message of a wrong name or password (response 3).
	static Text tryAgainText = ItemType.createText((byte) -66, "Please try again.");
	static final java.math.BigInteger DEFAULT_EXPONENT = java.math.BigInteger.valueOf(65537);

	/**
	 * Drops a login exchange under way, so the next one starts from the connection.
	 */
	static void reset(int check) {
		try {
			if (stream != null && stream != Session.connection)
				stream.close(0);
			stream = null;
			request = null;
			step = 0;
			waitTicks = 0;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "Login.reset(" + check + ')');
		}
	}

	/**
	 * The public key the login block is encrypted with: the modulus the code names, or the
	 * key in the file the system property login.rsa.key names (modulus and exponent
	 * in decimal, one a line).
	 */
	static java.math.BigInteger[] publicKey() {
		String file = System.getProperty("login.rsa.key");
		if (file == null)
			return new java.math.BigInteger[] { FrameSet.rsaModulus, DEFAULT_EXPONENT };
		try {
			java.util.List<String> lines = java.nio.file.Files.readAllLines(java.nio.file.Paths.get(file));
			return new java.math.BigInteger[] { new java.math.BigInteger(lines.get(0).trim()),
					new java.math.BigInteger(lines.get(1).trim()) };
		} catch (java.io.IOException e) {
			throw new IllegalStateException("login.rsa.key: " + e.getMessage(), e);
		}
	}

	/**
	 * Builds the login packet: type (1 a new login, 2 a reconnect), length, revision, then the
	 * block encrypted with the public key: 10, the four cipher seeds, the name and the password.
	 */
	static PacketBuffer buildBlock(int type, int[] seeds, Text name, Text password, java.math.BigInteger[] key) {
		PacketBuffer block = new PacketBuffer(500);
		block.writeByteChecked((byte) 10, 10);
		for (int seed : seeds)
			block.writeIntReversed(-1370716840, seed);
		block.writeStringData(true, name);
		block.writeStringData(true, password);
		block.encryptRsa((byte) 50, key[0], key[1]);
		PacketBuffer packet = new PacketBuffer(block.position + 7);
		packet.writeByteChecked((byte) 10, type);
		packet.writeByteChecked((byte) 10, block.position + 4);
		packet.writeIntReversed(-1370716840, 457);
		packet.writeBytes(block.position, 0, (byte) 78, block.buffer);
		return packet;
	}

	/**
	 * Shows the message of a login response code on the login box: the texts the files hold, in
	 * German where the files have it; the other codes show the code's own table.
	 */
	static void showResponse(int code) {
		boolean german = ErrorHandler.languageId == 1;
		Text text = null;
		if (code == -3 || code == -1 || code == 23)
			text = german && code == -1 ? MidiPlayer.loginTimeoutText : ScriptFrame.offLabelRef;
		else if (code == -2 || code == 25)
			text = german ? Npc.reconnectErrorText : LoadScreen.defaultText;
		else if (code == 3)
			text = german ? PacketBuffer.tryAgainGerman : tryAgainText;
		else if (code == 4)
			text = german ? IsaacRandom.deactivatedMessage : ClientStrings.currentText;
		else if (code == 5)
			text = GameSessionState.alreadyLoggedInMessage;
		else if (code == 6)
			text = CacheManager.currentText;
		else if (code == 9 && german)
			text = Mob.anmeldeLimitText;
		else if (code == 10)
			text = WorldOverlayRenderer.defaultText;
		else if (code == 11 && german)
			text = SceneObjectLoader.defaultLabel;
		else if (code == 12)
			text = SampleLoader.subscribeText;
		else if (code == 16 && german)
			text = ArchiveStore.connectionLimitTag;
		else if (code == 20)
			text = MapRegionLoader.errorText;
		else if (code == 21)
			text = client.worldLeftMessage;
		if (text == null) {
			FrameAnimation.loadResourceByType(20, code);
			return;
		}
		EnumType.setLabels(text, Npc.emptyText, 123, Npc.emptyText);
	}
}
