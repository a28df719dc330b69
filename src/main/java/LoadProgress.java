final class LoadProgress {
	// Call counters zeroed by NpcType.resetSession.
	static int counter185;
	static int counter235;
	static int counter326;
	// Labels copied by NpcType.initLabels.
	static Text text32;
	static Text text35;
	static Text text57;
	static Text text96;
	static Text text237;
	static Text text432;
}
