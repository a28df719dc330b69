/**
 * Indices of the players in view.
 */
final class PlayerTable {
	// Indices into SceneCamera.entities of the players in view.
	static int[] colorTable = new int[2048];
}
