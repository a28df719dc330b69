/**
 * Tile values of the loaded map and the NPCs in view.
 */
final class Region {
	static int[][][] tileValues = new int[4][104][104];
	// Indices of the NPCs in view.
	static int[] npcIndices = new int[32768];

	public static void unload(int check) {
		tileValues = null;
		npcIndices = null;
	}
}
