/*
 * Runs the client's lifecycle as a GameShell subclass. init (applet) or main (application) reads
 * the world, mode, memory, membership and language settings and starts the shell. setupConnection
 * chooses ports, hooks input to the canvas and opens the cache files. processGameTick and
 * drawLoadingScreen advance and render one step, chosen by GameState.state, and cleanup and
 * unloadAll release everything. Each tick's network work goes from processNetwork into connectJs5,
 * a staged socket handshake: its failures feed setJs5State and its success hands the stream to
 * attachJs5Stream, which requeues pending requests. State is shared through static fields, and
 * every method rewraps a RuntimeException with ExceptionWrapper, adding its name and arguments.
 */
import java.io.IOException;
import java.net.Socket;

public final class client extends GameShell {

	/**
	 * Incremented once per drawLoadingScreen call; the ...Ticks, keyTableInits and configLookups
	 * fields below are likewise bumped once per call of the method that uses them.
	 */
	static int frameCount;
	private static Text worldLeftText;
	static boolean startFlag;
	static int spareCounter;
	static int keyTableInits;
	static int networkTicks;
	static Text chooseOptionText;
	static Text connectionLostMessage;
	static int loopTicks;
	static int playerSmoothTicks;
	static int refreshTicks;
	private static Text loadedTitleText;
	static int connectTicks;
	static int attachTicks;
	static Text loadedTitleMessage;
	static int[] colourTable;
	static int connectStateTicks;
	static int configLookups;
	static int mainTicks;
	static Text worldLeftMessage;
	static int initTicks;
	static int screenTicks;
	private static Text connectionLostText;
	static Text colTagText;
	static int baseValue;
	static int selectTicks;
	static int baseOffset;
	static int cleanupTicks;
	static LoadingStage currentStage;
	static int unloadTicks;
	public static int exceptionGuard;

	static {
		worldLeftText = ItemType.createText((byte) -66,
				"You have only just left another world)3");
		loadedTitleText = ItemType.createText((byte) -66,
				"Loaded title screen");
		startFlag = false;
		chooseOptionText = ItemType.createText((byte) -66,
				"W-=hlen Sie eine Option");
		// Each message field holds the same Text object as its private counterpart, so clearCaches
		// has to null both names to drop the reference here.
		worldLeftMessage = worldLeftText;
		baseValue = 0;
		loadedTitleMessage = loadedTitleText;
		connectionLostText = ItemType.createText((byte) -66,
				"Connection lost");
		baseOffset = 0;
		colTagText = ItemType.createText((byte) -66, "<col=ffffff>");
		connectionLostMessage = connectionLostText;
	}

	/**
	 * Releases network, sound, input and cache-file resources in a fixed order. The connection is
	 * marked closed before the shared reference is dropped, audio is shut down before its channels
	 * close, and the cache files are closed last. The file closes share one try, so an IOException
	 * from any one of them skips the closes after it.
	 */
	final void cleanup(byte check) {
		try {
			if (ConnectionSlot.connection != null)
				ConnectionSlot.connection.open = false;
			cleanupTicks++;
			ConnectionSlot.connection = null;
			if (Cache.cachedEntry != null) {
				Cache.cachedEntry.close(-108);
				Cache.cachedEntry = null;
			}
			CacheManager.flushLoader((byte) 84);
			SoundEngine.shutdown((byte) -45);
			TitleLogic.mouseWheel = null;
			if (Text.musicChannel != null)
				Text.musicChannel.close(2000);
			if (SoundChannels.soundChannel != null)
				SoundChannels.soundChannel.close(2000);
			Workers.shutdown((byte) 98);
			TitleLogic.shutdown((byte) -78);
			try {
				if (check != 44)
					lookupValue(-92, (byte) 78, -88);
				if (DataFiles.dataFile != null)
					DataFiles.dataFile.close(-1);
				if (IndexFiles.indexFiles != null) {
					// Each slot is null-checked on its own, so an empty slot doesn't stop the
					// loop.
					for (int i = 0; i < IndexFiles.indexFiles.length; i++) {
						if (IndexFiles.indexFiles[i] != null)
							IndexFiles.indexFiles[i].close(-1);
					}
				}
				if (ExceptionWrapper.masterIndexFile != null)
					ExceptionWrapper.masterIndexFile.close(-1);
			} catch (IOException ioexception) {
				// closing failures are ignored on shutdown
			}
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception,
					("client.cleanup(" + check + ')'));
		}
	}

	/**
	 * Applet entry point that returns before reading any parameter when checkHost fails. The three
	 * numeric parameters go through Integer.parseInt, so a missing or non-numeric one throws
	 * NumberFormatException. Being a RuntimeException, it is rewrapped below, and init stops
	 * before the applet is started.
	 */
	public final void init() {
		try {
			initTicks++;
			if (!checkHost((byte) 121))
				return;
			WorldInfo.worldId = Integer.parseInt(getParameter("worldid"));
			InterfaceLoader.modeWhat = Integer.parseInt(getParameter("modewhat"));
			Config.modeWhere = Integer.parseInt(getParameter("modewhere"));
			String string = getParameter("lowmem");
			// Only the exact value "1" selects low memory or a members world; any other value,
			// including an absent parameter, picks the alternative.
			if (string != null && string.equals("1"))
				Settings.setLowMemory(18);
			else
				Flags.setHighMemory(27);
			string = getParameter("members");
			if (string != null && string.equals("1"))
				Config.membersWorld = true;
			else
				Config.membersWorld = false;
			string = getParameter("lang");
			// The language changes only for "1"; otherwise the current strings and language id
			// stay as they are.
			if (string != null && string.equals("1")) {
				Strings.loadGerman((byte) 124);
				Npc.cachedMenuText = ClientStrings.germanMenuText;
				ErrorHandler.languageId = 1;
			}
			// A parse failure leaves ConnectionSlot.js or PluginParam.plugin at its previous
			// value, and if js fails, plug isn't read at all.
			try {
				ConnectionSlot.js = Integer.parseInt(getParameter("js"));
				PluginParam.plugin = Integer.parseInt(getParameter("plug"));
			} catch (Exception exception) {
				// optional parameters
			}
			// The host comes from the applet's code base, whereas main always uses the loopback
			// address.
			HostInfo.host = getCodeBase().getHost();
			// The second argument grows with modeWhat: 32 for modeWhat 0 and 34 for modeWhat 2.
			// main passes the same sum.
			startApplet(503, 32 + InterfaceLoader.modeWhat, 457, 3, 765);
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception,
					("client.init(" + ')'));
		}
	}

	/**
	 * Ports are chosen before the argument check, so even a call that returns early updates them.
	 */
	final void setupConnection(int dummy) {
		try {
			screenTicks++;
			// With modeWhere 0 the fixed ports 443 and 43594 are used; otherwise both come from
			// the world id, so world 5 gives fallback port 50005 and game port 40005.
			FrameSet.fallbackPort = (Config.modeWhere != 0 ? 50000 + WorldInfo.worldId
					: 443);
			Input.gamePort = (Config.modeWhere != 0 ? 40000 + WorldInfo.worldId : 43594);
			// Everything below needs dummy to be 500000. The JS5 connection starts on the game
			// port, and setJs5State later switches between it and the fallback port.
			if (dummy != 500000)
				return;
			Js5State.currentPort = Input.gamePort;
			// The key table is filled before the keyboard hook is attached to the canvas.
			initKeyTable((byte) 125);
			KeyboardHook.attach(-1, CanvasHolder.canvas);
			MouseHook.attach(6627, CanvasHolder.canvas);
			// The wheel is attached only when one was created; cleanup, processGameTick and
			// drawLoadingScreen also null-check it.
			TitleLogic.mouseWheel = WheelInput.createMouseWheel((byte) -5);
			if (TitleLogic.mouseWheel != null)
				TitleLogic.mouseWheel.attachTo(CanvasHolder.canvas, 0);
			Mob.mode = ClientUtil.defaultMode;
			try {
				// Cache files are opened only when the platform supplied a data file handle. The
				// data file gets 5200, while each of the 16 index files and the master index gets
				// 6000, and a DataStore is then built over the data file and master index.
				if (Platform.instance.dataFile != null) {
					DataFiles.dataFile = new CacheFile(Platform.instance.dataFile, 5200, 0);
					for (int i = 0; i < 16; i++)
						IndexFiles.indexFiles[i] = new CacheFile(Platform.instance.indexFiles[i], 6000, 0);
					ExceptionWrapper.masterIndexFile = new CacheFile(Platform.instance.masterIndexFile, 6000, 0);
					Config.store = new DataStore(255, DataFiles.dataFile,
							ExceptionWrapper.masterIndexFile, 500000);
					// Once wrapped, the platform's raw handles are cleared, so the CacheFile
					// objects that cleanup later closes are the holders left.
					Platform.instance.masterIndexFile = null;
					Platform.instance.dataFile = null;
					Platform.instance.indexFiles = null;
				}
			} catch (IOException ioexception) {
				// On an I/O failure the data file, master index and store are dropped, and the
				// client continues without this store.
				DataFiles.dataFile = null;
				ExceptionWrapper.masterIndexFile = null;
				Config.store = null;
			}
			// Outside modeWhere 0 the connection slot is marked ready here.
			if (Config.modeWhere != 0)
				ConnectionSlot.ready = true;
			Settings.component = new GameState();
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception,
					("client.setupConnection(" + dummy + ')'));
		}
	}

	/**
	 * Application entry point taking six arguments: world id, environment (live, office or local,
	 * giving modeWhere 0, 1 or 2), mode (live, rc or wip, giving modeWhat 0, 1 or 2), memory,
	 * membership and language. Unrecognized values go to Launcher.printUsage. Any Exception from
	 * parsing or startup, such as NumberFormatException from args[0], is reported through
	 * ArchiveStore.reportError instead of propagating, and mainTicks is still incremented after
	 * it.
	 */
	public static final void main(String[] args) {
		try {
			try {
				if (args.length != 6)
					Launcher.printUsage(1);
				WorldInfo.worldId = Integer.parseInt(args[0]);
				if (args[1].equals("live"))
					Config.modeWhere = 0;
				else if (args[1].equals("office"))
					Config.modeWhere = 1;
				else if (args[1].equals("local"))
					Config.modeWhere = 2;
				else
					Launcher.printUsage(1);
				if (args[2].equals("live"))
					InterfaceLoader.modeWhat = 0;
				else if (args[2].equals("rc"))
					InterfaceLoader.modeWhat = 1;
				else if (args[2].equals("wip"))
					InterfaceLoader.modeWhat = 2;
				else
					Launcher.printUsage(1);
				if (args[3].equals("lowmem"))
					Settings.setLowMemory(18);
				else if (args[3].equals("highmem"))
					Flags.setHighMemory(102);
				else
					Launcher.printUsage(1);
				if (args[4].equals("free"))
					Config.membersWorld = false;
				else if (args[4].equals("members"))
					Config.membersWorld = true;
				else
					Launcher.printUsage(1);
				if (args[5].equals("english"))
					ErrorHandler.languageId = 0;
				else if (args[5].equals("german")) {
					Strings.loadGerman((byte) -106);
					Npc.cachedMenuText = (ClientStrings.germanMenuText);
					ErrorHandler.languageId = 1;
				} else
					Launcher.printUsage(1);
				// Application runs use the loopback address instead of a code base host.
				HostInfo.host = "127.0.0.1";
				new client().startApplication("runescape", 16, 457, 503, -1,
						InterfaceLoader.modeWhat + 32, 765);
			} catch (Exception exception) {
				ArchiveStore.reportError(null, exception, (byte) 2);
			}
			mainTicks++;
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper
					.wrap(runtimeexception, ("client.main(" + (args != null ? "{...}"
							: "null")
							+ ')'));
		}
	}

	/**
	 * Advances the client by one tick. The clock goes first, then network work, scheduling, window
	 * and connection upkeep, the key queue reset, JS5 timing, music and wheel input, and last the
	 * logic for GameState.state. The states are split over two if-chains, 0, 5, 10, 20 and 25 in
	 * the first and 30, 35 and 40 in the second, so each state runs at most one branch and others
	 * such as 1000 run none.
	 */
	final void processGameTick(int dummy) {
		try {
			// updatePlayerPosition measures remaining movement against Clock.cycle, so each tick
			// shortens that span by one.
			Clock.cycle++;
			// The over-head text effects move with the same cycle.
			RenderState.animationCycle = Clock.cycle;
			processNetwork((byte) -92);
			loopTicks++;
			Scheduler.tick(-58);
			WindowState.update((byte) -72);
			ConnectionSlot.process((byte) 50);
			if (dummy != 5)
				chooseOptionText = null;
			ClientStrings.resetKeyQueue(0);
			Js5Timing.tick(-339);
			MusicPlayer.tick();
			if (TitleLogic.mouseWheel != null) {
				// The rotation taken this tick is added to the running total, which
				// drawLoadingScreen resets to 0 after each frame; it is also kept on its own as
				// scrollSpeed.
				int rotation = TitleLogic.mouseWheel.takeRotation((byte) -113);
				WheelInput.wheelRotation += rotation;
				Settings.scrollSpeed = rotation;
			}
			if (GameState.state == 0) {
				GameState.dropKeyPresses(0);
				Settings.resetState((byte) -110);
			} else if (GameState.state == 5) {
				TitleLogic.tick((byte) 101, this);
				// With the usual dummy of 5, dummy ^ 5 is 0, the same argument that state 0
				// passes.
				GameState.dropKeyPresses(dummy ^ 5);
				Settings.resetState((byte) -101);
			} else if (GameState.state == 10)
				TitleLogic.tick((byte) 127, this);
			else if (GameState.state == 20) {
				TitleLogic.tick((byte) 97, this);
				Js5Request.tick((byte) -16);
			} else if (GameState.state == 25)
				NpcType.loadRegion(dummy ^ 0xffffff85);
			if (GameState.state == 30)
				GameTicker.processFrame((byte) -108);
			else if (GameState.state == 35)
				GameTicker.processFrame((byte) -120);
			else if (GameState.state == 40)
				Js5Request.tick((byte) -64);
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception,
					("client.processGameTick(" + dummy + ')'));
		}
	}

	/**
	 * Writes selected entries of KeyMap.keyCodes. One set is used when the OS name contains
	 * "microsoft" in any case, and another set otherwise. In the second set, entries 192, 222 and
	 * 520 depend on whether ClientUtil.platformHandle is null. Entries not written here keep what
	 * KeyMap already held.
	 */
	private static final void initKeyTable(byte check) {
		try {
			keyTableInits++;
			if (ClientUtil.osName.toLowerCase().indexOf("microsoft") == -1) {
				KeyMap.keyCodes[47] = 73;
				KeyMap.keyCodes[59] = 57;
				KeyMap.keyCodes[92] = 74;
				KeyMap.keyCodes[93] = 43;
				KeyMap.keyCodes[91] = 42;
				if (ClientUtil.platformHandle != null) {
					KeyMap.keyCodes[222] = 58;
					KeyMap.keyCodes[192] = 28;
					KeyMap.keyCodes[520] = 59;
				} else {
					KeyMap.keyCodes[192] = 58;
					KeyMap.keyCodes[222] = 59;
				}
				KeyMap.keyCodes[44] = 71;
				KeyMap.keyCodes[46] = 72;
				KeyMap.keyCodes[61] = 27;
				KeyMap.keyCodes[45] = 26;
			} else {
				KeyMap.keyCodes[192] = 58;
				KeyMap.keyCodes[219] = 42;
				KeyMap.keyCodes[186] = 57;
				KeyMap.keyCodes[220] = 74;
				KeyMap.keyCodes[223] = 28;
				KeyMap.keyCodes[188] = 71;
				KeyMap.keyCodes[190] = 72;
				KeyMap.keyCodes[221] = 43;
				KeyMap.keyCodes[222] = 59;
				KeyMap.keyCodes[187] = 27;
				KeyMap.keyCodes[191] = 73;
				KeyMap.keyCodes[189] = 26;
			}
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception,
					("client.initKeyTable(" + check + ')'));
		}
	}

	/**
	 * Moves a mob one step toward its target point and sets its facing. moveDirection 0, 1, 2 and
	 * 3 give faceAngle 1024, 1536, 0 and 512; any other value leaves faceAngle unchanged. The
	 * target is the start coordinate times 128 plus size times 64. fineX and fineY close
	 * 1/remaining of their gap on each call, where remaining is moveEndCycle minus Clock.cycle.
	 */
	static final void updatePlayerPosition(Mob mob, int dummy) {
		try {
			if (mob.moveDirection == 0)
				mob.faceAngle = 1024;
			if (mob.moveDirection == 1)
				mob.faceAngle = 1536;
			int remaining = mob.moveEndCycle + -Clock.cycle;
			int targetX = mob.moveStartX * 128 + mob.size * 64;
			playerSmoothTicks++;
			int targetY = mob.moveStartY * 128 + mob.size * 64;
			if (dummy != 1024)
				colTagText = null;
			if (mob.moveDirection == 2)
				mob.faceAngle = 0;
			mob.pathStep = 0;
			mob.fineY += (targetY - mob.fineY) / remaining;
			if (mob.moveDirection == 3)
				mob.faceAngle = 512;
			// For moveStartX 10, size 1, fineX 1280 and 4 cycles left, targetX is 1344 and fineX
			// grows by 64 / 4 = 16 to 1296. Integer division truncates, so a gap smaller than
			// remaining moves nothing.
			mob.fineX += (targetX - mob.fineX) / remaining;
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception,
					("client.updatePlayerPosition(" + (mob != null ? "{...}" : "null") + ','
							+ dummy + ')'));
		}
	}

	/**
	 * Reads one value from the first Params.table entry under key. The first findFirstWithKey
	 * argument is check + 148, which is 39 for a check of -109. A missing entry and an index
	 * outside 0 to values.length - 1 both give 0, so a stored 0 looks the same as a miss.
	 */
	static final int lookupValue(int index, byte check, int key) {
		try {
			configLookups++;
			IntArrayEntry entry = (IntArrayEntry) Params.table.findFirstWithKey(check + 148, (long) key);
			if (entry == null)
				return 0;
			if (index >= 0 && index < entry.values.length) {
				// The stored value is returned only when check is -109.
				if (check != -109)
					return 71;
				return entry.values[index];
			}
			return 0;
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception,
					("client.lookupValue(" + index + ',' + check + ',' + key + ')'));
		}
	}

	/**
	 * Drops the static Text references, the loading stage and colourTable. The message fields and
	 * the private fields they alias are both nulled, so this class keeps no reference to those
	 * shared Text objects.
	 */
	public static void clearCaches(int dummy) {
		try {
			currentStage = null;
			connectionLostMessage = null;
			worldLeftMessage = null;
			connectionLostText = null;
			if (dummy != 1000)
				colTagText = null;
			loadedTitleMessage = null;
			colTagText = null;
			chooseOptionText = null;
			loadedTitleText = null;
			worldLeftText = null;
			colourTable = null;
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception,
					("client.clearCaches(" + dummy + ')'));
		}
	}

	/**
	 * Handles a failed JS5 attempt: closes and drops the stream, returns connectJs5 to stage 0 and
	 * counts the failure. The counter rises before the thresholds are tested, so the second
	 * failure with code 6, 7 or 9, or the fourth failure with any code, takes effect. Code 6
	 * always ends in an error and state 1000. The others do so only at state 5 or below; later
	 * they set a retry delay of 3000 connectJs5 calls instead.
	 */
	private final void setJs5State(int code, byte check) {
		try {
			connectStateTicks++;
			if (Js5Connect.stream != null)
				Js5Connect.stream.close(0);
			Js5Connect.stream = null;
			Js5Connect.stage = 0;
			ItemType.js5Failures++;
			// For check of -32 or more, the failure is counted and the stage reset, but the port does
			// not alternate and no threshold is checked.
			if (check >= -32)
				return;
			// alternate between the game port and the fallback port
			if (Js5State.currentPort == Input.gamePort)
				Js5State.currentPort = FrameSet.fallbackPort;
			else
				Js5State.currentPort = Input.gamePort;
			// The pending request is dropped so that stage 0 opens a new socket on the port chosen
			// above.
			PendingSocket.request = null;
			// A first reply of 7 leaves js5Failures at 1 and only switches the port; a second
			// reply of 7 reaches 2 and takes this branch. connectJs5 resets the count to 0 on
			// success.
			if (ItemType.js5Failures >= 2 && (code == 7 || code == 9)) {
				if (GameState.state > 5)
					TitleRenderer.js5RetryDelay = 3000;
				else {
					showError(50, "js5connect_full");
					GameState.state = 1000;
				}
			} else if (ItemType.js5Failures >= 2 && code == 6) {
				showError(50, "js5connect_outofdate");
				GameState.state = 1000;
			} else if (ItemType.js5Failures >= 4) {
				if (GameState.state > 5)
					TitleRenderer.js5RetryDelay = 3000;
				else {
					showError(50, "js5connect");
					GameState.state = 1000;
				}
			}
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception,
					("client.setJs5State(" + code + ',' + check + ')'));
		}
	}

	/**
	 * Refreshes the renderer, then loads each pending interface id and resets it to -1, so a
	 * repeated call without new requests loads nothing. Tab loads flag the tab and the whole
	 * screen for redraw, and the JS5 pending interface also starts a countdown of 30. Tab, sidebar
	 * and root loads clear ExceptionWrapper.pendingRedraw.
	 */
	static final void refreshInterfaces(byte check) {
		try {
			refreshTicks++;
			Js5Cipher.refreshCount++;
			if (check != 3)
				clearCaches(24);
			Toolkit.renderer.refresh(122, 190);
			if (TabState.pendingId != -1) {
				InterfaceLoader.load(TabState.pendingId, (byte) -83);
				TabRedraw.dirty = true;
				TabState.pendingId = -1;
				Renderer.redrawAll = true;
				ExceptionWrapper.pendingRedraw = -1;
			}
			if (SidebarState.pendingId != -1) {
				InterfaceLoader.load(SidebarState.pendingId, (byte) -114);
				SidebarRedraw.dirty = true;
				ExceptionWrapper.pendingRedraw = -1;
				SidebarState.pendingId = -1;
			}
			if (Js5State.pendingInterface != -1) {
				InterfaceLoader.load(Js5State.pendingInterface, (byte) -90);
				Js5State.pendingInterface = -1;
				Countdown.start(30, (byte) -101);
			}
			if (CanvasHolder.pendingOverlay != -1) {
				InterfaceLoader.load(CanvasHolder.pendingOverlay, (byte) 65);
				CanvasHolder.pendingOverlay = -1;
			}
			if (RootInterface.pendingId != -1) {
				InterfaceLoader.load(RootInterface.pendingId, (byte) -73);
				ExceptionWrapper.pendingRedraw = -1;
				RootInterface.pendingId = -1;
			}
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception,
					("client.refreshInterfaces(" + check + ')'));
		}
	}

	/**
	 * Releases static state across the client by calling each class's unload or clear routine in
	 * turn, beginning with this class's clearCaches. Arguments are derived from dummy; a dummy of
	 * 5 gives clearCaches(1000) and GameShell.unload(-118). A RuntimeException from any step stops
	 * the rest of the sequence and is rewrapped.
	 */
	final void unloadAll(int dummy) {
		try {
			clearCaches(dummy + 995);
			Text.unload((byte) -67);
			unloadTicks++;
			GameShell.unload(dummy - 123);
			LoadingScreen.unload(-128);
			Animation.unload(87);
			CacheableNode.unload((byte) 110);
			LoadingStage.unload(true);
			Npc.clearStatics((byte) -114);
			Settings.unload((byte) 122);
			Model.releaseBuffers();
			GameState.unload(18299);
			NodeRing.clearStatics(-627);
			SceneLoader.resetState((byte) 97);
			Config.unload((byte) 104);
			TitleLogic.unload((byte) -126);
			SequenceType.releaseStatics(-1610612736);
			Mob.releaseResources(dummy + 507);
			Strings.unload(-106);
			IndexFiles.unload(false);
			LruCache.clearStatics((byte) -17);
			PendingSocket.unload((byte) -106);
			GameSessionState.clearCachedRefs((byte) 73);
			CanvasHolder.unload(-110);
			if (dummy != 5)
				connectionLostMessage = null;
			HostInfo.unload(0);
			Cache.unload(false);
			Js5State.unload(dummy + 8270331);
			ErrorReporter.unload(-2);
			Flags.unload(-128);
			LoginScreen.unload(true);
			Widget.unload(false);
			Region.unload(-83);
			KeyMap.unload(15);
			NormalRequests.unload((byte) -50);
			ExceptionWrapper.unload(24544);
			Selection.unload((byte) -33);
			Js5Response.unload(103);
			UrgentRequests.unload(dummy ^ 0x25);
			FloorUnderlay.clearStatics((byte) -62);
			ItemType.clearStatics(-8);
			Toolkit.unload((byte) 124);
			Input.unload(256);
			CanvasState.unload(true);
			FrameSet.clearCaches(-16);
			CacheReset.clearStatics((byte) 41);
			TextSuffixes.unload((byte) -67);
			Scheduler.unload(5000);
			ConnectionSlot.unload((byte) -84);
			Lighting.unload(11);
			SoundChannels.unload((byte) 121);
			DataFiles.unload(-13972);
			Params.unload(1);
			Platform.unload(0);
			TileFlags.unload(-113);
			ClientStrings.releaseResources((byte) -41);
			TextPrefixes.unload((byte) 50);
			ScriptRunner.clearCaches(false);
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception,
					("client.unloadAll(" + dummy + ')'));
		}
	}

	/**
	 * Draws one frame for GameState.state, after updating the music and, when the canvas was
	 * replaced, moving the keyboard, mouse and wheel listeners over. Listeners are detached from
	 * the old canvas before replaceCanvas and attached to CanvasHolder.canvas after it, so the new
	 * canvas gets exactly one set.
	 */
	final void drawLoadingScreen(boolean check) {
		try {
			frameCount++;
			if (WindowState.isActive((byte) -51) && AudioOptions.musicEnabled
					&& Text.musicChannel != null)
				Text.musicChannel.update(2000);
			if (CanvasState.canvasReplaced) {
				// move the input listeners from the old canvas to the new one
				ListenerCleanup.detach(CanvasHolder.canvas, check);
				DataFiles.detach((byte) 126, CanvasHolder.canvas);
				if (TitleLogic.mouseWheel != null)
					TitleLogic.mouseWheel.detachFrom((byte) -113, CanvasHolder.canvas);
				replaceCanvas(0);
				KeyboardHook.attach(-1, CanvasHolder.canvas);
				MouseHook.attach(6627, CanvasHolder.canvas);
				if (TitleLogic.mouseWheel != null)
					TitleLogic.mouseWheel.attachTo(CanvasHolder.canvas, 0);
			}
			if (GameState.state == 0)
				SystemTimer.drawStartup(LoginScreen.title, null,
						CanvasState.loadingMessage, 991);
			else if (GameState.state == 5 || GameState.state == 10
					|| GameState.state == 20)
				LoadScreen.drawLoginScreen(Flags.statusText, CacheableNode.loadingFont,
						16776960);
			else if (GameState.state == 25) {
				// State 25 shows two halves: step 1 covers 0 to 50 percent and step 2 covers 50 to
				// 100. The highest remaining count seen so far becomes the divisor, so the figure
				// can't go below its start. For example, a maximum of 200 with 50 left gives 50 *
				// 150 / 200 = 37.
				if (ItemType.loadingStep == 1) {
					if (ProgressState.remaining > TextState.maxRemaining)
						TextState.maxRemaining = ProgressState.remaining;
					int percent = 50 * (-ProgressState.remaining + TextState.maxRemaining)
							/ TextState.maxRemaining;
					LoadScreen.drawTextPanel(Js5Archive.currentLabel, false, true,
							Flags.concat(-62, new Text[] { TextPrefixes.loadingPrefix,
									IsaacRandom.toText(percent, -79),
									TextSuffixes.percentSuffix }));
				} else if (ItemType.loadingStep == 2) {
					// A maximum of 10 files with 4 left gives 50 * 6 / 10 + 50 = 80.
					if (CanvasHolder.maxRemainingFiles < Js5State.remainingFiles)
						CanvasHolder.maxRemainingFiles = Js5State.remainingFiles;
					int percent = 50 * (CanvasHolder.maxRemainingFiles + -Js5State.remainingFiles)
							/ CanvasHolder.maxRemainingFiles + 50;
					LoadScreen.drawTextPanel(Js5Archive.currentLabel, false, true,
							Flags.concat(-82, new Text[] { TextPrefixes.loadingPrefix,
									IsaacRandom.toText(percent, -48),
									TextSuffixes.percentSuffix }));
				} else
					LoadScreen.drawTextPanel(Js5Archive.currentLabel, false, false,
							null);
			} else if (GameState.state == 30)
				Params.renderGame((byte) 106);
			else if (GameState.state == 35)
				GameSessionState.refreshDisplay(24004);
			else if (GameState.state == 40)
				LoadScreen.drawTextPanel(connectionLostMessage, false, false,
						KeyMap.connectionDetail);
			// Per-frame counters are reset after drawing, so the wheel rotation gathered by
			// processGameTick is consumed once per frame.
			NumberText.frameEvents = 0;
			WheelInput.wheelRotation = 0;
			if (!check)
				return;
			selectComponent(-33, -60, (byte) 59, 57);
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception,
					("client.drawLoadingScreen(" + check + ')'));
		}
	}

	/**
	 * Enters target-selection mode for a component. It looks the component up by id and child and
	 * runs its handlers through ScriptRunner when it has any, then records id, child and flags in
	 * the selection fields. A component that isn't found is still selected; only the script run is
	 * skipped.
	 */
	static final void selectComponent(int flags, int child, byte check, int id) {
		try {
			selectTicks++;
			// Does nothing unless check is -87. Handlers run before the selection fields are updated.
			if (check != -87)
				return;
			InterfaceComponent component = GameShell.findEntry(id, false, child);
			if (component != null && component.handlers != null)
				ScriptRunner.executeScript(component.handlers, 0, (byte) 78, null, 0,
						component, 0);
			SelectionState.targetMode = true;
			Selection.itemWidget = id;
			SelectionFlags.selectedFlags = flags;
			Skeleton.selectedSlot = child;
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception,
					("client.selectComponent(" + flags + ',' + child + ',' + check + ',' + id + ')'));
		}
	}

	/**
	 * Drives the JS5 connection as a state machine on Js5Connect.stage, once per processNetwork
	 * call. The stage checks run in sequence within one call, so several stages can pass in the
	 * same tick. Stage 0 opens a socket, 1 waits for its status (2 fails, 1 succeeds), 2 wraps it
	 * and sends the handshake, 3 reads the reply, and 4 hands the stream to attachJs5Stream.
	 */
	private final void connectJs5(byte check) {
		try {
			connectTicks++;
			// Once SceneRenderer.frameCounter reaches 4, the session ends with the js5crc error
			// before any connection step.
			if (SceneRenderer.frameCounter >= 4) {
				showError(50, "js5crc");
				GameState.state = 1000;
				return;
			}
			// Four I/O errors are fatal at state 5 or below. Later the count drops back to 3 and a
			// delay is set, so one more I/O error trips this check again.
			if (Js5Timing.ioErrors >= 4) {
				if (GameState.state <= 5) {
					showError(50, "js5io");
					GameState.state = 1000;
					return;
				}
				Js5Timing.ioErrors = 3;
				TitleRenderer.js5RetryDelay = 3000;
			}
			// The post-decrement means a delay of 3000 skips 3000 calls before a step is tried.
			if (TitleRenderer.js5RetryDelay-- > 0)
				return;
			try {
				if (Js5Connect.stage == 0) {
					PendingSocket.request = Platform.instance.openSocket(2280,
							Js5State.currentPort, HostInfo.host);
					Js5Connect.stage++;
				}
				if (Js5Connect.stage == 1) {
					if (PendingSocket.request.status == 2) {
						setJs5State(-1, (byte) -43);
						return;
					}
					if (PendingSocket.request.status == 1)
						Js5Connect.stage++;
				}
				if (Js5Connect.stage == 2) {
					Js5Connect.stream = new SocketStream(
							(Socket) PendingSocket.request.result, Platform.instance);
					// The 5-byte handshake packet is built from the values 15 and 457 and written
					// in one call.
					PacketBuffer packet = new PacketBuffer(5);
					packet.writeByteChecked((byte) 10, 15);
					packet.writeIntReversed(-1370716840, 457);
					Js5Connect.stream.write(5000, 0, packet.buffer, 5);
					Js5Connect.stage++;
					// The recorded start time limits the wait in stage 3 to 30000 ms.
					Js5Timing.connectStart = SystemTimer.currentTimeMillis(-77);
				}
				if (Js5Connect.stage == 3) {
					// At state 5 or below the reply is read even when available() reports nothing.
					// Later it is read only once data is there, and waiting more than 30000 ms
					// fails with code -2.
					if (GameState.state <= 5 || Js5Connect.stream.available(0) > 0) {
						int response = Js5Connect.stream.read(-5440);
						// A nonzero reply becomes the setJs5State code, which is how 6, 7 and 9
						// reach it; this method's own failures use -1, -2 and -3.
						if (response != 0) {
							setJs5State(response, (byte) -92);
							return;
						}
						Js5Connect.stage++;
					} else if (SystemTimer.currentTimeMillis(-111)
							- Js5Timing.connectStart > 30000L) {
						setJs5State(-2, (byte) -74);
						return;
					}
				}
				if (Js5Connect.stage != 4)
					return;
				// loggedIn is true past state 20. On success the failure count, stream field,
				// stage and request are reset, so a later reconnect starts again at stage 0.
				attachJs5Stream(Js5Connect.stream, GameState.state > 20, -1);
				ItemType.js5Failures = 0;
				Js5Connect.stream = null;
				Js5Connect.stage = 0;
				PendingSocket.request = null;
			} catch (IOException ioexception) {
				setJs5State(-3, (byte) -60);
			}
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception,
					("client.connectJs5(" + check + ')'));
		}
	}

	/**
	 * Installs a connected stream as Js5Client.stream, closing and replacing any old one, and
	 * resets the response reader. Requests on the pending lists are moved back to the queues:
	 * urgent ones into GameTicker.urgentQueued, normal ones into FrameSet.ring and
	 * SceneLoader.reusableBuffer. For each request moved, its in-flight counter drops by one and
	 * its queued counter rises by one.
	 */
	private static final void attachJs5Stream(SocketStream stream,
			boolean loggedIn, int i) {
		try {
			if (Js5Client.stream != null) {
				try {
					Js5Client.stream.close(-121);
				} catch (Exception exception) {
					// the old stream is dropped anyway
				}
				Js5Client.stream = null;
			}
			attachTicks++;
			Js5Client.stream = stream;
			ArchiveStore.sendClientState(-2, loggedIn);
			Js5Read.readOffset = 0;
			Js5Response.current = null;
			ResponseState.header.position = 0;
			Js5State.lastRequest = null;
			// requeue the requests that were waiting for a connection
			while (true) {
				CacheableNode node = (Js5Request) UrgentRequests.pending.firstNode((byte) 98);
				if (node == null)
					break;
				GameTicker.urgentQueued.insert((byte) 117, node, node.key);
				LoadingState.urgentQueued++;
				ExceptionWrapper.urgentInFlight--;
			}
			while (true) {
				Js5Request request = (Js5Request) NormalRequests.pending.firstNode((byte) 98);
				if (request == null)
					break;
				SceneLoader.reusableBuffer.add(request, (byte) 86);
				FrameSet.ring.insert((byte) -59, request, request.key);
				RequestStats.normalInFlight--;
				RequestQueueState.normalQueued++;
			}
			// The key packet is sent only when i differs from the complement of
			// Js5Cipher.encryptionKey. It holds 4, the key and the short i + 23662, which is 23661
			// for the caller's i of -1. A write failure closes and drops the new stream and counts
			// an I/O error, which connectJs5 checks.
			if (i != ~Js5Cipher.encryptionKey) {
				try {
					PacketBuffer packet = new PacketBuffer(4);
					packet.writeByteChecked((byte) 10, 4);
					packet.writeByteChecked((byte) 10, Js5Cipher.encryptionKey);
					packet.writeShort(0, i + 23662);
					Js5Client.stream.write(5000, 0, packet.buffer, 4);
				} catch (IOException ioexception) {
					try {
						Js5Client.stream.close(-127);
					} catch (Exception exception) {
						// the stream is dropped anyway
					}
					Js5Timing.ioErrors++;
					Js5Client.stream = null;
				}
			}
			// These reset on every attach, whether or not the key write succeeded.
			ClientState.linkIdleTime = 0;
			OnDemandTimer.lastTime = SystemTimer.currentTimeMillis(-84);
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception,
					("client.attachJs5Stream(" + (stream != null ? "{...}" : "null") + ','
							+ loggedIn + ',' + i + ')'));
		}
	}

	/**
	 * Does no network work at state 1000. When Mob.processRequests returns true, connectJs5 is
	 * skipped for that tick, so the connection advances only on ticks where it returns false.
	 */
	private final void processNetwork(byte check) {
		try {
			networkTicks++;
			if (GameState.state == 1000)
				return;
			boolean busy = Mob.processRequests(-102);
			if (busy)
				return;
			connectJs5((byte) 109);
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception,
					("client.processNetwork(" + check + ')'));
		}
	}

	// Call counters zeroed by NpcType.resetSession.
	static int counter70;
	static int counter221;
	static int counter237;
	static int counter294;
	static int counter322;
	static int counter386;
	static int counter542;
	static int counter549;
	static int counter559;
	static int counter582;
	static int counter664;
	static int counter702;
	static int counter820;
	static int counter833;
	static int counter912;
	static int counter926;
	static int counter937;
	static int deviceCounter;
	static int lastIndex = -1;
	// NPCs in view.
	static int npcCount;
	/**
	 * A separate field from Config.membersWorld, which is the one that init and main set.
	 */
	static boolean membersWorld;
	// Labels copied by NpcType.initLabels.
	static Text text139;
	static Text text166;
	static Text text261;
	static Text text331;
}
