/**
 * Terrain files of the regions around the player, and state of the session reset.
 */
final class TerrainData {
	// Per-method call counters; NpcType.resetSession zeroes them.
	static int counter333;
	static int counter425;
	static int counter490;
	static int counter563;
	static int counter699;
	static int counter737;
	static int counter909;
	// Label texts copied from one field to another by NpcType.initLabels.
	static Text text26;
	static Text text193;

	/** One terrain file per region of the loaded area; null until the region packet sets it. */
	static byte[][] terrain;
	static int state;
	static boolean ready;
	/** Colour of the light edges of a scrollbar thumb. */
	static int lightColor = 0x766654;
}
