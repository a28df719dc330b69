/**
 * Whether the reply being read answers an urgent request.
 */
final class RequestFlags {
	static boolean urgent;
}
