/**
 * Indices of the players in view.
 */
final class PlayerTable {
	// Indices into EnumType.entities of the players in view.
	static int[] colorTable = new int[2048];
}
