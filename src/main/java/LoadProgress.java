final class LoadProgress {
	// Call counters zeroed by LocationEntity.resetSession.
	static int counter185;
	static int counter235;
	static int counter326;
	// Labels copied by LocationEntity.initLabels.
	static Hash text32;
	static Hash text35;
	static Hash text57;
	static Hash text96;
	static Hash text237;
	static Hash text432;
}
