/**
 * Ids of the loaded map regions.
 */
final class RegionIds {
	// Call counters zeroed by LocationEntity.resetSession.
	static int counter229;
	static int counter431;
	static int counter485;
	// Labels copied by LocationEntity.initLabels.
	static Hash text113;
	static Hash text120;
	static Hash text188;
	static Hash text285;
	static Hash text304;
	static Hash text357;
	static Hash text420;
	// -55..54, set at random on each session reset.
	static int focusY;
	// Region id: x in the high byte, y in the low byte.
	static int[] regions;
}
