/**
 * Time of the last update-server pass.
 */
final class OnDemandTimer {
	// Milliseconds; Mob.processJs5 measures the gap since the last pass.
	static long lastTime;
}
