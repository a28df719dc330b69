/**
 * Counters and labels of the map loader.
 */
final class RegionNames {
	// Call counters zeroed by NpcType.resetSession.
	static int counter313;
	static int counter739;
	static int counter763;
	// Labels copied by NpcType.initLabels.
	static Text text91;
	static Text text186;
	static Text text260;
	// Prefix of the terrain group names: "terrain" + x + "_" + y.
	static Text mapPrefix = ItemType.createText((byte) -66, "terrain");
}
