final class Js5Request extends CacheableNode {
	int extraBytes;
	Js5Archive owner;
	int expectedCrc;

	/**
	 * Registers an archive with the update server. Before the master index has come, its urgent
	 * request (archive 255, group 255) is queued once; after, the archive takes its CRC and version
	 * from it at once.
	 */
	static void register(Js5Archive archive, int archiveId, int check) {
		try {
			ExceptionWrapper.archives[archiveId] = archive;
			if (GameState.indexBuffer == null)
				LruCache.requestFile(255, 1, 255, null, 0, (byte) 0, true);
			else {
				GameState.indexBuffer.position = 5 + archiveId * 8;
				archive.loadIndex(GameState.indexBuffer.readIntFrom(-125), GameState.indexBuffer.readIntFrom(-119),
						22255);
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "Js5Request.register(" + (archive != null ? "{...}" : "null") + ','
					+ archiveId + ',' + check + ')');
		}
	}

	/**
	 * One tick of the login exchange: state 20 logs in with the name and password of the login
	 * box, state 40 (connection lost) logs in again and goes back to the game.
	 */
	static void tick(byte check) {
		try {
			boolean reconnect = GameState.state == 40;
			// A reconnect that failed often waits, as the update-server connection does
			// (client.connectJs5), before it connects again.
			if (Login.step == 0 && Login.retryDelay > 0) {
				Login.retryDelay--;
				return;
			}
			if (Login.step == 0) {
				if (!reconnect)
					EnumType.setLabels(LruCache.connectingText, Npc.emptyText, 123, Npc.emptyText);
				Login.request = Platform.instance.openSocket(2280, Js5State.currentPort, HostInfo.host);
				Login.step = 1;
				Login.waitTicks = 0;
			}
			if (Login.step == 1) {
				if (Login.request.status == 2) {
					failed(reconnect, -3);
					return;
				}
				if (Login.request.status != 1) {
					waited(reconnect);
					return;
				}
				Login.stream = new SocketStream((java.net.Socket) Login.request.result, Platform.instance);
				Login.request = null;
				PacketBuffer hello = new PacketBuffer(1);
				hello.writeByteChecked((byte) 10, 20);
				Login.stream.write(0, 0, hello.buffer, 1);
				Login.step = 2;
				Login.waitTicks = 0;
			}
			if (Login.step == 2) {
				if (Login.stream.available(0) < 1) {
					waited(reconnect);
					return;
				}
				int status = Login.stream.read(0);
				if (status != 0) {
					failed(reconnect, status);
					return;
				}
				Login.step = 3;
				Login.waitTicks = 0;
			}
			if (Login.step == 3) {
				if (Login.stream.available(0) < 8) {
					waited(reconnect);
					return;
				}
				PacketBuffer key = new PacketBuffer(8);
				Login.stream.read(0, key.buffer, true, 8);
				Login.serverKey = key.readLong(-29916);
				int[] seeds = { (int) (Math.random() * 9.9999999E7), (int) (Math.random() * 9.9999999E7),
						(int) (Login.serverKey >> 32), (int) Login.serverKey };
				PacketBuffer packet = Login.buildBlock(reconnect ? 2 : 1, seeds, EnumType.headerText,
						EnumType.activeLabel, Login.publicKey());
				Login.stream.write(0, 0, packet.buffer, packet.position);
				Net.out = new PacketReader(5000);
				Net.out.cipher = new IsaacRandom(seeds);
				for (int i = 0; i < 4; i++)
					seeds[i] += 1;
				Mob.bitBuffer.cipher = new IsaacRandom(seeds);
				Login.step = 4;
				Login.waitTicks = 0;
			}
			if (Login.step == 4) {
				if (Login.stream.available(0) < 1) {
					waited(reconnect);
					return;
				}
				int response = Login.stream.read(0);
				if (response != 2) {
					failed(reconnect, response);
					return;
				}
				Login.step = 5;
				Login.waitTicks = 0;
			}
			if (Login.step == 5) {
				if (Login.stream.available(0) < 2) {
					waited(reconnect);
					return;
				}
				Account.rights = Login.stream.read(0);
				Login.stream.read(0);
				Session.connection = Login.stream;
				Login.stream = null;
				Login.step = 0;
				Login.failures = 0;
				Packets.opcode = -1;
				Mob.bitBuffer.position = 0;
				PacketStats.ticksSinceSend = 0;
				ErrorReporter.idleTicks = 0;
				// In game the first packets are read: the region packet starts the map loading
				// (state 25).
				if (!reconnect)
					NpcType.resetSession(90);
				Net.out.position = 0;
				CacheableNode.setState(30, (byte) 0);
			}
		} catch (java.io.IOException e) {
			failed(GameState.state == 40, -3);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "Js5Request.tick(" + check + ')');
		}
	}

	/**
	 * Counts a tick spent waiting for the login server; past the limit the attempt fails.
	 */
	private static void waited(boolean reconnect) {
		if (++Login.waitTicks > Login.TIMEOUT_TICKS)
			failed(reconnect, -1);
	}

	/**
	 * A login attempt failed with the response code (negative codes: -3 no connection, -1 no
	 * reply in time). A refused connection is tried once more on the other port; a reconnect
	 * keeps trying, from the fourth failure in a row on after the update-server connection's
	 * delay, and a refused login shows its message in the login box of the title screen.
	 */
	private static void failed(boolean reconnect, int code) {
		Login.reset(255);
		Login.failures++;
		if (code < 0)
			Js5State.currentPort = Js5State.currentPort == Input.gamePort ? FrameSet.fallbackPort : Input.gamePort;
		if (reconnect) {
			if (code < 0 || code == 5 || code == 14 || code == 15) {
				if (Login.failures >= 4)
					Login.retryDelay = Login.RETRY_DELAY_TICKS;
				return;
			}
			// The logout reloads the title screen and empties the dialog; the message is shown
			// after it, in the login box.
			LoginHandler.logout(0);
			Login.failures = 0;
			LoginDialog.state = 2;
			Login.showResponse(code);
			return;
		}
		if (code < 0 && Login.failures < 2)
			return;
		Login.failures = 0;
		Login.showResponse(code);
		CacheableNode.setState(10, (byte) 0);
	}

}
