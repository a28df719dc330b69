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
	static Text text73;
	static Text text192;
	static Text text418;
}
