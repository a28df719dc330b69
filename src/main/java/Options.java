/**
 * Settings and labels.
 */
final class Options {
	// Call counters zeroed by NpcType.resetSession.
	static int counter274;
	static int counter772;
	// Labels copied by NpcType.initLabels.
	static Text text160;
	static Text text295;
	static Text text426;
	// 1 when the typed text is inserted rather than appended.
	static int insertMode;
}
