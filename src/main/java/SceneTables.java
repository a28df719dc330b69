final class SceneTables {
	static int[] cornerMasks;
	static int[] iconX;
}
