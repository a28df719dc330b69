/**
 * Update-server requests not yet sent.
 */
final class RequestCounts {
	static int pendingCount;
}
