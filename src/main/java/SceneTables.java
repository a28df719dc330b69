final class SceneTables {
	// The orientation mask of a corner wall by rotation: the bits above GameSessionState.bitMasks,
	// which the straight walls use.
	static int[] cornerMasks = { 16, 32, 64, 128 };
	// The tile x of each minimap icon, paired with MinimapTables.iconY.
	static int[] iconX = new int[1000];
}
