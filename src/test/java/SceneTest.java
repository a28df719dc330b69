import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class SceneTest {
	private static CacheBuilder cache;

	/** The stand-in's model and map content, served as decoded groups. */
	@Before
	public void content() throws Exception {
		if (cache == null) {
			cache = new CacheBuilder();
			ModelContent.addTo(cache);
			MapContent.addTo(cache);
		}
		Indexes.configIndex = cache.store(0);
		Caches.models = cache.store(5);
		Network.baseX = 3168;
		RegionBase.baseY = 3168;
		WidgetFinder.chunkX = 402;
		RegionCenter.chunkY = 402;
		LoadScreen.currentPlane = 0;
		RegionBase.prepare((byte) -64);
		for (int plane = 0; plane < 4; plane++) {
			Collision.maps[plane].reset(107);
			for (int x = 0; x < 104; x++)
				for (int y = 0; y < 104; y++)
					MapData.tileFlags[plane][x][y] = 0;
		}
	}

	/** Region 50_50 lands at local 32, 32 of an area based at 3168, 3168. */
	private static Scene loadRegion() {
		Scene scene = new Scene();
		Varps.loadTerrain(32, -88, 3168, cache.files(8)[0][0], 3168, 32, Collision.maps);
		WidgetStore.loadLocations(32, cache.files(8)[1][0], scene, Collision.maps, 32, (byte) 70);
		SceneRenderer.buildGeometry(-108, scene, Collision.maps);
		return scene;
	}

	@Test
	public void regionIsDecodedIntoSceneAndCollision() {
		Scene scene = loadRegion();
		// The crate at region 24, 20 is an object of the scene whose uid holds its id and tile.
		int uid = scene.getObjectId(0, 32 + 24, 32 + 20);
		assertNotEquals(0, uid);
		assertEquals(ModelContent.LOC_CRATE, uid >> 14 & 0x7fff);
		assertEquals(56, uid & 0x7f);
		assertEquals(52, uid >> 7 & 0x7f);
		assertNotEquals(0, scene.getWallId(0, 32 + MapContent.WALL_X, 32 + 20));
		int[][] flags = Collision.maps[0].flags;
		assertTrue((flags[56][52] & CollisionMap.OBJECT) != 0);
		// The wall on the west side of its tile: west flag there, east flag on the tile across.
		assertTrue((flags[62][50] & 0x80) != 0);
		assertTrue((flags[61][50] & 0x8) != 0);
		// Open ground of the region is loaded and free; the area outside it is not loaded.
		assertEquals(0, flags[40][40]);
		assertTrue((flags[20][20] & CollisionMap.UNLOADED) != 0);
		// Grass underlay and flat ground give the tiles a colour and height 0.
		assertEquals(0, MapData.tileHeights[0][40][40]);
		int[] pixels = new int[16];
		scene.drawTile(pixels, 0, 4, 0, 40, 40);
		assertNotEquals(0, pixels[5]);
	}

	@Test
	public void aLoadThatDrewNoFrameLeavesNoStepForTheNextLoadsBar() throws Exception {
		// Region 50_50, as the region packet (SceneObjectLoader.loadRegionTables) sets it, with its
		// locations not yet come: the load waits at its first step.
		RegionIds.regions = new int[] { 50 << 8 | 50 };
		NpcList.terrainFileIds = new int[] { 0 };
		LocFiles.locFileIds = new int[] { 1 };
		Animation.regionKeys = new int[1][4];
		TerrainData.terrain = new byte[1][];
		RegionLocs.locData = new byte[1][];
		Text.localPlayer = EnumType.entities[2047] = new Player();
		GameSessionState.tileMarkers = new NodeList();
		byte[][][] map = cache.files(8);
		Resources.mapArchive = CacheBuilder.store(map[0]);
		GameState.state = 25;
		NpcType.loadRegion(-128);
		assertEquals(25, GameState.state);
		// They come before any frame is drawn, and the next tick ends the load.
		Resources.mapArchive = CacheBuilder.store(map[0], map[1]);
		// The regions round it, which the load's end asks for, have no names here.
		java.lang.reflect.Field names = ArchiveStore.class.getDeclaredField("groupNameTable");
		names.setAccessible(true);
		names.set(Resources.mapArchive, new NameTable(new int[0]));
		NpcType.loadRegion(-128);
		assertEquals(30, GameState.state);
		// The next load's first frame, on the game's view.
		Mob.sceneBuffer = new CanvasImage();
		Mob.sceneBuffer.drawComponent(512, null, (byte) 0, 334);
		CanvasHolder.canvas = new java.awt.Canvas();
		TitleScreen.font = new Font(TitleContent.font(8, 12));
		Js5Archive.currentLabel = ItemType.createText((byte) -66, "Loading");
		FrameSet.shiftMapRegion(410, (byte) -94, 22, 402, 22, 0);
		SessionTest.game().drawLoadingScreen(false);
	}

	/** The tiles the walk packet's waypoints pass, start excluded, as x << 8 | y. */
	private static java.util.List<Integer> walk(int fromX, int fromY, int toX, int toY) {
		Net.out = new PacketReader(5000);
		Net.out.cipher = new IsaacRandom(new int[4]);
		assertTrue(Dispatcher.walkTo(fromX, 0, 0, 0, fromY, -1, 0, toX, toY, 0, 0, false));
		PacketBuffer packet = new PacketBuffer(Net.out.buffer);
		packet.position = 2;
		int firstX = packet.readUShortLe((byte) 116) - Network.baseX;
		int firstY = packet.readUShortLe((byte) 116) - RegionBase.baseY;
		int steps = (Net.out.position - 6) / 2;
		java.util.List<Integer> tiles = new java.util.ArrayList<Integer>();
		int x = fromX;
		int y = fromY;
		for (int i = -1; i < steps; i++) {
			int wayX = i < 0 ? firstX : firstX + (byte) packet.readUByte((byte) 50);
			int wayY = i < 0 ? firstY : firstY + (byte) packet.readUByte((byte) 50);
			while (x != wayX || y != wayY) {
				x += Integer.signum(wayX - x);
				y += Integer.signum(wayY - y);
				tiles.add(x << 8 | y);
			}
		}
		return tiles;
	}

	@Test
	public void pathGoesRoundABlockedTile() {
		CollisionMap map = Collision.maps[0];
		for (int x = 40; x < 60; x++)
			for (int y = 40; y < 60; y++)
				map.markLoaded(x, y);
		map.addObject(50, 50, 0, 1, 1, true, -1);
		java.util.List<Integer> path = walk(45, 50, 55, 50);
		assertFalse(path.contains(50 << 8 | 50));
		assertEquals(Integer.valueOf(55 << 8 | 50), path.get(path.size() - 1));
		// A wall across the way is not crossed either: west walls on x 52 from y 45 to 55.
		for (int y = 45; y <= 55; y++)
			map.addWall(0, (byte) 124, 52, 0, false, y);
		path = walk(45, 50, 55, 50);
		int previous = 45 << 8 | 50;
		for (int tile : path) {
			assertFalse("crossed the wall at " + (tile >> 8) + "," + (tile & 0xff),
					(previous >> 8) == 51 && (tile >> 8) == 52 && (tile & 0xff) >= 45 && (tile & 0xff) <= 55);
			previous = tile;
		}
		assertEquals(Integer.valueOf(55 << 8 | 50), path.get(path.size() - 1));
	}

	@Test
	public void noPathWhenTheTargetIsWalledIn() {
		CollisionMap map = Collision.maps[0];
		for (int x = 40; x < 60; x++)
			for (int y = 40; y < 60; y++)
				map.markLoaded(x, y);
		// Type 2 walls (two sides) round 50, 50: west+north at rotation 0, east+south at 2.
		map.addWall(2, (byte) 124, 50, 0, false, 50);
		map.addWall(2, (byte) 124, 50, 2, false, 50);
		Net.out = new PacketReader(5000);
		Net.out.cipher = new IsaacRandom(new int[4]);
		assertFalse(Dispatcher.walkTo(45, 0, 0, 0, 50, -1, 0, 50, 50, 0, 0, false));
		assertEquals(0, Net.out.position);
		// Removing the walls opens it again.
		map.addWall(false, 0, 50, 50, -1, 2);
		assertTrue(Dispatcher.walkTo(45, 0, 0, 0, 50, -1, 0, 50, 50, 0, 0, false));
		assertNotNull(Net.out.buffer);
	}

	@Test
	public void dynamicChunkIsCopiedTurned() {
		Scene scene = new Scene();
		// The chunk of region 50_50 at 24, 16 holds the crate at 24, 20 (chunk tile 0, 4); turned a
		// quarter to the chunk at 40, 40 it stands at 40 + 4, 40 + 8 - 0 - 1.
		LocFiles.loadDynamicTerrain((byte) -95, 0, 40, Collision.maps, 24, 0, 40, 1, cache.files(8)[0][0], 16);
		LocLoader.loadDynamicLocations(1, scene, 0, 40, 24, -118, 0, Collision.maps, cache.files(8)[1][0], 16, 40);
		int uid = scene.getObjectId(0, 44, 47);
		assertEquals(ModelContent.LOC_CRATE, uid >> 14 & 0x7fff);
		int[][] flags = Collision.maps[0].flags;
		assertTrue((flags[44][47] & CollisionMap.OBJECT) != 0);
		assertEquals(0, flags[41][41]);
		assertTrue((flags[48][41] & CollisionMap.UNLOADED) != 0);
		// A chunk whose region has no terrain takes the heights at its west and south edges.
		MapData.tileHeights[0][39][50] = -80;
		FrameAnimation.fillTileBlock(48, (byte) -20, 0, 40);
		assertEquals(-80, MapData.tileHeights[0][40][50]);
		assertEquals(0, MapData.tileHeights[0][41][50]);
	}

	@Test
	public void spawnedChangeIsUndoneWhenItEnds() {
		Scene scene = GameShell.scene = loadRegion();
		GameSessionState.tileMarkers = new NodeList();
		// The crate at 56, 52 (layer 2) goes from the start for 3 ticks, then comes back.
		SceneHelper.placeObject(0, -1, 3, ShapeSource.typeTable[10], 10, -1, (byte) -110, 0, 56, 52);
		assertEquals(0, scene.getObjectId(0, 56, 52));
		assertEquals(0, Collision.maps[0].flags[56][52] & CollisionMap.OBJECT);
		SceneHelper.updateSpawns(0);
		SceneHelper.updateSpawns(0);
		assertEquals(0, scene.getObjectId(0, 56, 52));
		SceneHelper.updateSpawns(0);
		assertEquals(ModelContent.LOC_CRATE, scene.getObjectId(0, 56, 52) >> 14 & 0x7fff);
		assertTrue((Collision.maps[0].flags[56][52] & CollisionMap.OBJECT) != 0);
		assertEquals(null, GameSessionState.tileMarkers.first((byte) -79));
		// A tree put on open ground stays.
		SceneHelper.placeObject(0, ModelContent.LOC_TREE, 0, 2, 10, -1, (byte) -110, 0, 45, 45);
		SceneHelper.updateSpawns(0);
		assertEquals(ModelContent.LOC_TREE, scene.getObjectId(0, 45, 45) >> 14 & 0x7fff);
	}

	@Test
	public void aGraphicStartsAfterItsDelay() {
		// The stand-in's graphic holds one frame for 150 ticks; sent with a delay of 100, it is still
		// there 200 ticks later and gone 60 after that.
		FrameAnimation graphic = new FrameAnimation(0, 0, 64, 64, 0, 100, Clock.cycle);
		SceneQueues.graphicsQueue.add(graphic, 13017);
		for (int tick = 0; tick < 260; tick++) {
			if (tick == 200)
				assertFalse(graphic.finished);
			Clock.cycle++;
			AnimationTicker.advance(0);
		}
		assertTrue(graphic.finished);
	}

	@Test
	public void aLocMergedWithThePlayerIsDrawnByThePlayerUntilItsEnd() {
		Scene scene = GameShell.scene = loadRegion();
		GameSessionState.tileMarkers = new NodeList();
		Text.localPlayer = EnumType.entities[2047] = new Player();
		Text.localPlayer.appearance = new Appearance();
		Text.localPlayer.fineX = Text.localPlayer.fineY = 54 * 128 + 64;
		// The camera looks north at the crate from south of it.
		CameraTarget.focusX = 56 * 128 + 64;
		GameState.focusY = 54 * 128;
		Skeleton.cameraPitch = 256;
		int[] before = new int[765 * 503];
		RasterCanvas.setTarget(before, 765, 503);
		Clock.cycle = 100;
		SceneRenderer.draw((byte) -36);
		// Packet 199: the crate at 56, 52 (the zone at 56, 48, tile 0, 4 in it) goes with the local
		// player (2047) from now for 250 cycles.
		RegionBaseY.baseY = 56;
		RegionBaseX.baseX = 48;
		Mob.bitBuffer = new PacketReader(14);
		Mob.bitBuffer.buffer = new byte[] { 0, (byte) 128, 0, 10 << 2, (byte) (ModelContent.LOC_CRATE + 128), 0, (byte) 128,
				(byte) (250 + 128), 0, (byte) -4, (byte) 128, (byte) 128, (byte) 0xff, 7 };
		Packets.opcode = 199;
		SceneObjectLoader.handleSceneOpcode(true);
		SceneHelper.updateSpawns(0);
		assertEquals(0, scene.getObjectId(0, 56, 52));
		int[] carried = new int[765 * 503];
		RasterCanvas.setTarget(carried, 765, 503);
		SceneRenderer.draw((byte) -36);
		assertTrue(java.util.Arrays.equals(before, carried));
		// Past its end the player no longer draws it.
		Clock.cycle = 350;
		SceneRenderer.draw((byte) -36);
		assertFalse(java.util.Arrays.equals(before, carried));
	}
}
