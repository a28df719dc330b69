/**
 * Header of the reply being received from the update server.
 */
final class ResponseState {
	static PacketBuffer header = new PacketBuffer(8);
}
