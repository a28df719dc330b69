/**
 * Base of the loaded map, and its preparation.
 */
final class RegionBase {
	// Call counters zeroed by LocationEntity.resetSession.
	static int counter89;
	static int counter297;
	static int counter300;
	static int counter311;
	static int counter337;
	static int counter347;
	static int counter619;
	static int counter650;
	static int counter665;
	// Labels copied by LocationEntity.initLabels.
	static Hash text421;
	// y of the south-west corner of the loaded map, in tiles.
	static int baseY;

	/**
	 * Clears the scene and the collision maps before the regions are decoded.
	 */
	static final void prepare(byte check) {
		throw new UnsupportedOperationException("pending: scene");
	}
}
