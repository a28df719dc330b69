/**
 * A single static counter, shared as client state across calls.
 */
final class ActionStats {
	static int counter;
}
