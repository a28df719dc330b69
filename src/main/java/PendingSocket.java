/**
 * The socket request of the update-server connection while it is being opened.
 */
final class PendingSocket {
	static PlatformRequest request;

	public static void unload(byte check) {
		request = null;
	}
}
