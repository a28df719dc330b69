/**
 * Counters and labels of the map loader.
 */
final class RegionNames {
	// Call counters zeroed by LocationEntity.resetSession.
	static int counter313;
	static int counter739;
	static int counter763;
	// Labels copied by LocationEntity.initLabels.
	static Hash text91;
	static Hash text186;
	static Hash text260;
	// Prefix of the terrain group names: "terrain" + x + "_" + y.
	static Hash mapPrefix = ModelData.createText((byte) -66, "terrain");
}
