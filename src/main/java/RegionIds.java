/**
 * Ids of the loaded map regions.
 */
final class RegionIds {
	// Call counters zeroed by NpcType.resetSession.
	static int counter229;
	static int counter431;
	static int counter485;
	// Labels copied by NpcType.initLabels.
	static Text text113;
	static Text text120;
	static Text text188;
	static Text text285;
	static Text text304;
	static Text text357;
	static Text text420;
	// -55..54, set at random on each session reset.
	static int focusY;
	// Region id: x in the high byte, y in the low byte.
	static int[] regions;
}
