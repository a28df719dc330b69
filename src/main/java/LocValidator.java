final class LocValidator {
	// Call counters zeroed by NpcType.resetSession.
	static int counter226;
	static int counter241;
	static int counter463;
	static int counter617;
	static int counter816;
	static int counter903;
	static int counter934;
	// Labels copied by NpcType.initLabels.
	static Text text151;
	static Text text220;
	static Text text259;
	static Text text383;
}
