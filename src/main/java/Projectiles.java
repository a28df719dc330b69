/**
 * Call counters and labels that NpcType resets and copies.
 */
final class Projectiles {
	// Call counters zeroed by NpcType.resetSession.
	static int counter116;
	static int counter270;
	static int counter298;
	static int counter570;
	static int counter757;
	// Labels copied by NpcType.initLabels.
	static Text text73;
	static Text text192;
	static Text text418;
}
