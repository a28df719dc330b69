/**
 * The NPCs in view.
 */
final class Region {
	// Indices of the NPCs in view.
	static int[] npcIndices = new int[32768];

	public static void unload(int check) {
		npcIndices = null;
	}
}
