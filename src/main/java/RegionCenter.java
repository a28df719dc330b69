/**
 * Centre of the loaded map.
 */
final class RegionCenter {
	// Call counters zeroed by LocationEntity.resetSession.
	static int counter142;
	static int counter419;
	static int counter438;
	static int counter525;
	static int counter642;
	// Labels copied by LocationEntity.initLabels.
	static Hash text210;
	static Hash text221;
	static Hash text249;
	static Hash text308;
	static Hash text356;
	// Chunk y of the centre.
	static int chunkY;
}
