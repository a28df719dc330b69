/**
 * Centre of the loaded map.
 */
final class RegionCenter {
	// Call counters zeroed by NpcType.resetSession.
	static int counter142;
	static int counter419;
	static int counter438;
	static int counter525;
	static int counter642;
	// Labels copied by NpcType.initLabels.
	static Text text210;
	static Text text221;
	static Text text249;
	static Text text308;
	static Text text356;
	// Chunk y of the centre.
	static int chunkY;
}
