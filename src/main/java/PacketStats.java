/**
 * Counters of sent packets.
 */
final class PacketStats {
	static int clickPackets;
	// Ticks since the last packet went out; a keep-alive is sent after 50.
	static int ticksSinceSend;
}
