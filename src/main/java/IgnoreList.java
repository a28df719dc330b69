final class IgnoreList {
	// Call counters zeroed by NpcType.resetSession.
	static int counter204;
	static int counter239;
	static int counter282;
	static int counter889;
	static int counter905;
	static int counter928;
	// Labels copied by NpcType.initLabels.
	static Text text92;
	static Text text191;
	static Text text286;
	static Text text299;
	static Text text300;
	static Text text324;
	static Text text364;
}
