final class MapArrows {
	static int state;
	// Call counters zeroed by NpcType.resetSession.
	static int counter244;
	static int counter351;
	static int counter583;
	static int counter589;
	static int counter787;
	// Labels copied by NpcType.initLabels.
	static Text text10;
}
