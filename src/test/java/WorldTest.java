/*
 * Tests world-level behaviour: title-screen drawing and the world list, choosing a world, the
 * error report, clicking a loc in a built scene, hint arrows, ambient and animation sounds, and
 * the multiway area flag. drawTitle renders the login screen into the whole-canvas raster, and
 * white counts pure-white pixels in a rectangle of it, so drawing tests compare pixel counts
 * rather than exact images. startUp runs the start-up loader at most once per JVM, guarded by the
 * started field, for tests that need its loaded content; peak measures the mixer's loudest sample
 * for the sound tests.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class WorldTest {
	// The title screen drawn into the whole-canvas buffer with the stand-in's block font.
	private static int[] drawTitle() {
		// Each call rebuilds the buffer, canvas, sprites and images, so every draw starts from the
		// same state whatever an earlier test left behind.
		Font font = new Font(TitleContent.font(8, 12));
		Mob.lastBuffer = new CanvasImage();
		Mob.lastBuffer.drawComponent(765, null, (byte) 0, 503);
		CanvasHolder.canvas = new java.awt.Canvas();
		GameShell.loginBox = new Sprite(360, 200);
		LoginSprites.button = new Sprite(144, 40);
		WorldOverlayRenderer.panelArray = new IndexedImage[] { new IndexedImage(), new IndexedImage() };
		ClientState.worldButton = new IndexedImage();
		GameShell.worldSelectOpen = false;
		GameState.state = 10;
		LoadScreen.drawLoginScreen(font, font, 16776960);
		// The pixels the draw wrote, 765 wide, which white indexes below.
		return RasterCanvas.pixels;
	}

	/**
	 * Pixels are read with a fixed stride of 765, so the array must be a 765-wide raster; the
	 * bounds are half-open, with left and top included.
	 */
	private static int white(int[] pixels, int left, int top, int right, int bottom) {
		int count = 0;
		for (int y = top; y < bottom; y++)
			for (int x = left; x < right; x++)
				if (pixels[x + y * 765] == 0xffffff)
					count++;
		return count;
	}

	@Test
	public void newUserDialogDrawsItsFourLines() {
		LoginDialog.state = 3;
		int[] pixels = drawTitle();
		// Four lines of text on baselines 236, 251, 266 and 281, then the Cancel button.
		for (int baseline = 236; baseline <= 281; baseline += 15)
			assertTrue("line at " + baseline, white(pixels, 202, baseline - 12, 562, baseline) > 100);
	}

	@Test
	public void worldButtonKeepsItsLabelOnceTheListIsLoaded() {
		LoginDialog.state = 0;
		Voice.worldList = null;
		int before = white(drawTitle(), 5, 479, 105, 496);
		Voice.worldList = new World[0];
		int after = white(drawTitle(), 5, 479, 105, 496);
		assertTrue(before > 0);
		assertEquals(before, after);
		Voice.worldList = null;
	}

	@Test
	public void pickedWorldSetsTheLiveModeAndItsPorts() {
		// The local values set first (mode 2, world 16, ports 40016 and 50016) all differ from the
		// expected ones, so each assertion shows a change made by the click.
		Config.modeWhere = 2;
		WorldInfo.worldId = 16;
		FrameSet.fallbackPort = 50016;
		Input.gamePort = Js5State.currentPort = 40016;
		World world = new World();
		world.id = 1;
		world.address = ItemType.createText((byte) -66, "127.0.0.1");
		Voice.worldList = new World[] { world };
		ServerInfo.domainSuffix = EnumType.emptyString;
		ListNode.leftImage = ArchiveStore.rightImage = MapRegionLoader.logoImage = new Sprite(1, 1);
		RasterCanvas.setTarget(new int[765 * 503], 765, 503);
		PacketBuffer.hoveredWorld = 0;
		Mouse.clickButton = 1;
		SceneObjectLoader.clickX = 100;
		EnumType.clickY = 100;
		GameShell.worldSelectOpen = true;
		// A button-1 click at 100, 100 while the list is open and world 0 is hovered must pick
		// that world: host from its address, id 1, mode 0 and ports 43594 and 443.
		VoiceList.handleClick(null, 127);
		Voice.worldList = null;
		assertEquals("127.0.0.1", HostInfo.host);
		assertEquals(1, WorldInfo.worldId);
		assertEquals(0, Config.modeWhere);
		assertEquals(43594, Input.gamePort);
		assertEquals(443, FrameSet.fallbackPort);
		// The login opens on the current port, which starts again on the game port.
		assertEquals(43594, Js5State.currentPort);
	}

	@Test
	public void errorReportShowsTheCauseAndTheRevision() throws Exception {
		java.lang.reflect.Field unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
		unsafe.setAccessible(true);
		// An applet that was never constructed: the start fails inside the window toolkit.
		client game = (client) ((sun.misc.Unsafe) unsafe.get(null)).allocateInstance(client.class);
		Platform platform = Platform.instance;
		PrintStream out = System.out;
		ByteArrayOutputStream report = new ByteArrayOutputStream();
		try {
			game.startApplet(503, 95, 457, 3, 765);
		} catch (RuntimeException e) {
			// System.out is swapped only around reportError and restored in finally, together with
			// the saved Platform, so later tests see both unchanged.
			System.setOut(new PrintStream(report, true));
			ArchiveStore.reportError(null, e, (byte) 2);
		} finally {
			System.setOut(out);
			Platform.instance = platform;
		}
		String text = report.toString();
		assertTrue(text, text.startsWith("Error: ExceptionWrapper: GameShell.startApplet(503,95,457,3,765)"));
		assertTrue(text, text.contains("| java.lang.NullPointerException"));
		assertTrue(text, text.contains("| java.awt.Component.setBackground("));
		assertEquals(457, VersionInfo.major);
	}

	@Test
	public void clickOnALocLeavesARedCrossAndTheWalkAFlagOnTheMinimap() throws Exception {
		CacheBuilder cache = new CacheBuilder();
		ModelContent.addTo(cache);
		MapContent.addTo(cache);
		startUp();
		Indexes.configIndex = cache.store(0);
		Caches.models = cache.store(5);
		Network.baseX = RegionBase.baseY = 3168;
		WidgetFinder.chunkX = RegionCenter.chunkY = 402;
		LoadScreen.currentPlane = 0;
		RegionBase.prepare((byte) -64);
		for (int plane = 0; plane < 4; plane++)
			Collision.maps[plane].reset(107);
		// Region 50_50 at local 32, 32; the player at its start, region tile 22, 22.
		GameShell.scene = new Scene();
		// Region 50 starts at 50 * 64 = 3200, which is 32 tiles past the base 3168, hence the
		// offsets 32 passed to the loaders.
		Varps.loadTerrain(32, -88, 3168, cache.files(8)[0][0], 3168, 32, Collision.maps);
		WidgetStore.loadLocations(32, cache.files(8)[1][0], GameShell.scene, Collision.maps, 32, (byte) 70);
		SceneRenderer.buildGeometry(-108, GameShell.scene, Collision.maps);
		Text.localPlayer = new Player();
		// Region tile 22 is local tile 32 + 22 = 54; the fine position 54 * 128 + 64 is that
		// tile's centre at 128 units per tile.
		Text.localPlayer.pathX[0] = Text.localPlayer.pathY[0] = 54;
		Text.localPlayer.fineX = Text.localPlayer.fineY = 54 * 128 + 64;
		Net.out = new PacketReader(5000);
		Net.out.cipher = new IsaacRandom(new int[4]);
		// The crate at region 24, 20 clicked at 300, 200 of the canvas.
		SceneObjectLoader.clickX = 300;
		EnumType.clickY = 200;
		// The crate at region tile 24, 20 is local tile 56, 52 on plane 0.
		assertTrue(FrameAnimation.pickWidget(GameShell.scene.getObjectId(0, 56, 52), (byte) 118, 52, 56));
		assertEquals(2, ResourceLoader.crossType);
		// The walk ends beside the crate, where the flag goes.
		assertNotEquals(-1, WalkRequest.flagX);
		int[] pixels = new int[765 * 503];
		RasterCanvas.setTarget(pixels, 765, 503);
		SceneRenderer.draw((byte) -36);
		assertEquals(0xff0000, pixels[300 + 200 * 765]);
		java.lang.reflect.Method minimap = Params.class.getDeclaredMethod("drawMinimap");
		minimap.setAccessible(true);
		// drawMinimap is private and is called through reflection; it draws into the same raster
		// set just before.
		minimap.invoke(null);
		// More red on the minimap (at 550, 4) than its compass needle.
		int red = 0;
		// The minimap area scanned runs from x 550 to 721 and y 4 to 159.
		for (int y = 4; y < 160; y++)
			for (int x = 550; x < 722; x++)
				if (pixels[x + y * 765] == 0xff0000)
					red++;
		assertTrue(red + " red pixels", red > 20);
	}

	@Test
	public void hintArrowsAreLoadedWithPixels() throws Exception {
		startUp();
		int[] pixels = new int[100 * 100];
		RasterCanvas.setTarget(pixels, 100, 100);
		// As drawEntityOverlays draws them over an NPC or a player projected to 50, 80.
		MiscAssets.hintArrows[0].draw(50 - 12, 80 - 28);
		assertNotEquals(0, pixels[50 + 70 * 100]);
		MiscAssets.hintArrows[1].draw(50 - 12, 30 - 28);
		assertNotEquals(0, pixels[50 + 20 * 100]);
	}

	/**
	 * Set before the loader runs, so a failed start is not retried by later tests in the same JVM.
	 */
	private static boolean started;

	// The start-up loader run once to the title screen from the stand-in's cache; the loader is
	// left at its first step for the next start.
	private static void startUp() throws Exception {
		if (started)
			return;
		started = true;
		java.net.ServerSocket[] sockets = Server.start(96, false);
		try {
			Platform.instance = new Platform(null, 96);
			HostInfo.host = "127.0.0.1";
			Js5State.currentPort = 40096;
			GameState.state = 0;
			Settings.loadStep = 0;
			Mob.lastBuffer = new CanvasImage();
			Mob.lastBuffer.drawComponent(765, null, (byte) 0, 503);
			java.lang.reflect.Method network = client.class.getDeclaredMethod("processNetwork", byte.class);
			network.setAccessible(true);
			java.lang.reflect.Field unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
			unsafe.setAccessible(true);
			client game = (client) ((sun.misc.Unsafe) unsafe.get(null)).allocateInstance(client.class);
			long end = System.currentTimeMillis() + 30000;
			// The loop waits for load step 7 rather than the title state, and the assertion checks
			// that step was reached within 30 seconds.
			while (Settings.loadStep < 7 && System.currentTimeMillis() < end) {
				network.invoke(game, (byte) -92);
				Settings.resetState((byte) -110);
				Thread.sleep(2);
			}
			assertEquals(7, Settings.loadStep);
		} finally {
			Settings.loadStep = 0;
			GameState.state = 0;
			// The stream is closed and cleared and the listeners are closed even when the loader
			// fails.
			if (Js5Client.stream != null)
				Js5Client.stream.close(0);
			Js5Client.stream = null;
			GameState.indexBuffer = null;
			for (java.net.ServerSocket socket : sockets)
				socket.close();
		}
	}

	@Test
	public void objectSoundLoopsLouderCloserAndStopsOutOfReach() throws Exception {
		// A one-second 440 Hz tone at a constant level, long enough to sound through every peak
		// below.
		Config.soundArchive = CacheBuilder.store(new byte[][] { AudioContent.effect(new byte[][] { AudioContent.tone(2, 440, 0, 1000, 50000, 50000) }) });
		// At 22050 Hz the 2205 samples peak mixes are a tenth of a second.
		Archives.sampleRate = 22050;
		FrameAnimation.redrawNeeded = false;
		AudioOutput.mixer = new SoundMixer();
		Voice.areaVolume = 127;
		AmbientSounds.clear();
		ObjectType loc = new ObjectType();
		// Sound effect 0 reaching 8 tiles.
		loc.decode(new PacketBuffer(new byte[] { 78, 0, 0, 8, 0 }));
		AmbientSounds.add(0, 128, 20, 0, loc, 20);
		// The player stays at x tile 20's centre and moves along y to tiles 22, 26 and then 40,
		// while the sound has a reach of 8.
		int x = 20 * 128 + 64;
		AmbientSounds.update(0, x, 22 * 128 + 64);
		int near = peak();
		AmbientSounds.update(0, x, 26 * 128 + 64);
		int far = peak();
		AmbientSounds.update(1, x, 22 * 128 + 64);
		int otherPlane = peak();
		// Back near before moving out of reach, so the zero at tile 40 shows the sound stopping
		// rather than never starting.
		AmbientSounds.update(0, x, 22 * 128 + 64);
		AmbientSounds.update(0, x, 40 * 128 + 64);
		int outOfReach = peak();
		assertTrue(near + " near, " + far + " far", far > 0 && near > far * 3 / 2);
		assertEquals(0, otherPlane);
		assertEquals(0, outOfReach);
		// A playing sound is started again so clear must both silence it and empty the list.
		AmbientSounds.update(0, x, 22 * 128 + 64);
		AmbientSounds.clear();
		assertEquals(0, peak());
		assertNull(AmbientSounds.sounds.first((byte) 0));
	}

	@Test
	public void animationFrameQueuesItsSoundAtTheActor() throws Exception {
		CacheBuilder cache = new CacheBuilder();
		// Sequence 7: two frames of 2 ticks, the second with sound effect 3 (loops 1, reach 5).
		cache.putFiles(0, 25, null, new byte[][] { null, null, null, null, null, null, null, { 1, 0, 2, 0, 2, 0, 2, 0, 0, 0, 1, 0, 0, 0, 0, 13, 2, 0, 0, 0, 0, 3, 0x15, 0 } });
		Indexes.configIndex = cache.store(0);
		Voice.areaVolume = 127;
		Store.soundCount = 0;
		Player mob = new Player();
		mob.animationId = 7;
		mob.animationDelay = 0;
		mob.fineX = 30 * 128 + 64;
		mob.fineY = 40 * 128 + 64;
		AnimationUpdater.update(mob, (byte) 0);
		AnimationUpdater.update(mob, (byte) 0);
		assertEquals(0, Store.soundCount);
		AnimationUpdater.update(mob, (byte) 0);
		assertEquals(1, mob.animationFrame);
		assertEquals(1, Store.soundCount);
		assertEquals(3, FrameAnimation.scratchBuffer[0]);
		assertEquals(30 << 16 | 40 << 8 | 5, EnumType.buffer[0]);
		Store.soundCount = 0;
	}

	// The peak of a tenth of a second of the mixer's output, after its volume ramps.
	private static int peak() {
		int[] samples = new int[2205];
		AudioOutput.mixer.mixInto(samples, 0, samples.length);
		int peak = 0;
		// The first 1000 samples are skipped so the mixer's volume ramp does not lower the peak.
		for (int index = 1000; index < samples.length; index++)
			peak = Math.max(peak, Math.abs(samples[index]));
		return peak;
	}

	@Test
	public void theMultiwayAreaIsMarkedByThePlayersWorldTile() {
		Text.localPlayer = new Player();
		Text.localPlayer.fineX = Text.localPlayer.fineY = 28 * 128 + 64;
		// The map based at 3072, 3072: the player stands at 3100, 3100, inside the first area.
		Network.baseX = RegionBase.baseY = 3072;
		ClientState.tick(false);
		assertEquals(1, WorldState.areaFlag);
		// Based at 3168, 3168: at 3196, 3196, outside every area.
		Network.baseX = RegionBase.baseY = 3168;
		ClientState.tick(false);
		assertEquals(0, WorldState.areaFlag);
	}
}
