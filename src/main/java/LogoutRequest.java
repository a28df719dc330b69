/**
 * Holds one static pending flag, which starts false as Java's default for a boolean field.
 */
final class LogoutRequest {
	static boolean pending;
}
