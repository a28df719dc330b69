/**
 * Counters and labels.
 */
final class Prompt {
	// Call counters zeroed by NpcType.resetSession.
	static int counter290;
	static int counter303;
	static int counter539;
	static int counter735;
	static int counter740;
	// Labels copied by NpcType.initLabels.
	static Text text39;
	static Text text79;
	static Text text157;
	static Text text371;
	static Text text406;
}
