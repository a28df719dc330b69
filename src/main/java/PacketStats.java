/**
 * Counters of sent packets.
 */
final class PacketStats {
	static int clickPackets;
	// x of the last clicked map marker.
	static int markerX;
	// Ticks since the last packet went out; a keep-alive is sent after 50.
	static int ticksSinceSend;
}
