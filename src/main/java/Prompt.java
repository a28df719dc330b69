/**
 * Counters and labels.
 */
final class Prompt {
	// Call counters zeroed by LocationEntity.resetSession.
	static int counter290;
	static int counter303;
	static int counter539;
	static int counter735;
	static int counter740;
	// Labels copied by LocationEntity.initLabels.
	static Hash text39;
	static Hash text79;
	static Hash text157;
	static Hash text371;
	static Hash text406;
}
