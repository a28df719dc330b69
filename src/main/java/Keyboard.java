final class Keyboard {
	static int typedChar;
	// Call counters zeroed by NpcType.resetSession.
	static int counter402;
	static int counter611;
	static int counter612;
	static int counter723;
	static int counter725;
	static int counter773;
	static int counter826;
	// Labels copied by NpcType.initLabels.
	static Text text197;
	static Text text315;
	static Text text374;
}
