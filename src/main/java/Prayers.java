/**
 * Counters and labels.
 */
final class Prayers {
	// Call counters zeroed by NpcType.resetSession.
	static int counter128;
	static int counter224;
	static int counter305;
	static int counter448;
	static int counter606;
	static int counter785;
	// Labels copied by NpcType.initLabels.
	static Text text55;
	static Text text74;
	static Text text368;
	static Text text387;
}
