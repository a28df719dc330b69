/**
 * Counters and labels.
 */
final class Prayers {
	// Call counters zeroed by LocationEntity.resetSession.
	static int counter128;
	static int counter224;
	static int counter305;
	static int counter448;
	static int counter606;
	static int counter785;
	// Labels copied by LocationEntity.initLabels.
	static Hash text55;
	static Hash text74;
	static Hash text368;
	static Hash text387;
}
