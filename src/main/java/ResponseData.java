/**
 * The file being received from the update server.
 */
final class ResponseData {
	static PacketBuffer cache;
}
