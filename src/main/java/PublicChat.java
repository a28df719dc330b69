/**
 * The public chat filter setting, sent to the server.
 */
final class PublicChat {
	static int setting;
}
