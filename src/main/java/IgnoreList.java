final class IgnoreList {
	// Call counters zeroed by LocationEntity.resetSession.
	static int counter204;
	static int counter239;
	static int counter282;
	static int counter889;
	static int counter905;
	static int counter928;
	// Labels copied by LocationEntity.initLabels.
	static Hash text92;
	static Hash text191;
	static Hash text286;
	static Hash text299;
	static Hash text300;
	static Hash text324;
	static Hash text364;
}
