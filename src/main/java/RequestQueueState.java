/**
 * Normal update-server requests waiting to be sent.
 */
final class RequestQueueState {
	static int normalQueued;
}
