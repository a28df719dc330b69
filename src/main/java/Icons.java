final class Icons {
	// Call counters zeroed by NpcType.resetSession.
	static int counter162;
	static int counter179;
	static int counter793;
	static int counter842;
	static int counter851;
	static int counter931;
	// Labels copied by NpcType.initLabels.
	static Text text292;
	static Text text319;
}
