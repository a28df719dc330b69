/**
 * Holds a single static int tick, zero until some code changes it.
 */
final class TargetStats {
	static int tick;
}
