import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;

public class Scene2Test {
	private static byte[][][][] groups;

	/** The stand-in's model and map content as decoded groups, archive -> group -> file. */
	@Before
	public void content() throws Exception {
		if (groups == null) {
			CacheBuilder cache = new CacheBuilder();
			ModelContent.addTo(cache);
			MapContent.addTo(cache);
			Field archives = CacheBuilder.class.getDeclaredField("archives");
			archives.setAccessible(true);
			java.util.Map<?, ?> byId = (java.util.Map<?, ?>) archives.get(cache);
			groups = new byte[16][][][];
			for (Object id : byId.keySet()) {
				java.util.Map<?, ?> byGroup = (java.util.Map<?, ?>) byId.get(id);
				groups[(Integer) id] = new byte[64][][];
				for (Object group : byGroup.keySet()) {
					Object entry = byGroup.get(group);
					Field files = entry.getClass().getDeclaredField("files");
					files.setAccessible(true);
					groups[(Integer) id][(Integer) group] = (byte[][]) files.get(entry);
				}
			}
		}
		Indexes.configIndex = archive(groups[2]);
		Caches.models = archive(groups[7]);
		Network.baseX = 3168;
		RegionBase.baseY = 3168;
		WidgetFinder.chunkX = 402;
		RegionCenter.chunkY = 402;
		LoadScreen.pendingCount = 0;
		RegionBase.prepare((byte) -64);
		for (int plane = 0; plane < 4; plane++) {
			Collision.maps[plane].reset(107);
			for (int x = 0; x < 104; x++)
				for (int y = 0; y < 104; y++)
					MapData.tileFlags[plane][x][y] = 0;
		}
	}

	private static ArchiveStore archive(byte[][][] data) throws Exception {
		ArchiveStore archive = new ArchiveStore(false, false) {
		};
		int[][] ids = new int[data.length][];
		for (int group = 0; group < data.length; group++) {
			ids[group] = new int[data[group] == null ? 0 : data[group].length];
			for (int file = 0; file < ids[group].length; file++)
				ids[group][file] = file;
		}
		for (String name : new String[] { "data", "fileIds" }) {
			Field field = ArchiveStore.class.getDeclaredField(name);
			field.setAccessible(true);
			field.set(archive, name.equals("data") ? data : ids);
		}
		return archive;
	}

	@Test
	public void dynamicChunkIsCopiedTurned() {
		Scene scene = new Scene();
		// The chunk of region 50_50 at 24, 16 holds the crate at 24, 20 (chunk tile 0, 4); turned a
		// quarter to the chunk at 40, 40 it stands at 40 + 4, 40 + 8 - 0 - 1.
		LocFiles.loadDynamicTerrain((byte) -95, 0, 40, Collision.maps, 24, 0, 40, 1, groups[5][0][0], 16);
		LocLoader.loadDynamicLocations(1, scene, 0, 40, 24, -118, 0, Collision.maps, groups[5][1][0], 16, 40);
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
		Scene scene = Tables.scene = new Scene();
		Varps.loadTerrain(32, -88, 3168, groups[5][0][0], 3168, 32, Collision.maps);
		WidgetStore.loadLocations(32, groups[5][1][0], scene, Collision.maps, 32, (byte) 70);
		SceneHelper.pendingSpawns = new NodeList();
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
		assertEquals(null, SceneHelper.pendingSpawns.first((byte) -79));
		// A tree put on open ground stays.
		SceneHelper.placeObject(0, ModelContent.LOC_TREE, 0, 2, 10, -1, (byte) -110, 0, 45, 45);
		SceneHelper.updateSpawns(0);
		assertEquals(ModelContent.LOC_TREE, scene.getObjectId(0, 45, 45) >> 14 & 0x7fff);
	}
}
