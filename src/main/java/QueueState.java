/**
 * Queue positions.
 */
final class QueueState {
	static int queueSize;
	static int lastIndex;
}
