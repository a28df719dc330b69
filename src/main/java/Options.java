/**
 * Settings and labels.
 */
final class Options {
	// Call counters zeroed by LocationEntity.resetSession.
	static int counter274;
	static int counter772;
	// Labels copied by LocationEntity.initLabels.
	static Hash text160;
	static Hash text295;
	static Hash text426;
	// 1 when the typed text is inserted rather than appended.
	static int insertMode;
}
