/**
 * Counters and labels.
 */
final class Quests {
	// Call counters zeroed by NpcType.resetSession.
	static int counter172;
	static int counter208;
	static int counter243;
	static int counter248;
	static int counter263;
	static int counter308;
	static int counter380;
	static int counter390;
	static int counter407;
	static int counter764;
	static int counter776;
	static int counter829;
	static int counter858;
	static int counter869;
	// Labels copied by NpcType.initLabels.
	static Text text63;
	static Text text200;
	static Text text393;
	static Text text394;
}
