/**
 * Normal update-server requests sent and not answered.
 */
final class RequestStats {
	static int normalInFlight;
}
