/**
 * Call counters and labels that LocationEntity resets and copies.
 */
final class Projectiles {
	// Call counters zeroed by LocationEntity.resetSession.
	static int counter116;
	static int counter270;
	static int counter298;
	static int counter570;
	static int counter757;
	// Labels copied by LocationEntity.initLabels.
	static Hash text73;
	static Hash text192;
	static Hash text418;
}
