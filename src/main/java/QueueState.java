/**
 * Queue positions.
 */
final class QueueState {
	static int lastIndex;
}
