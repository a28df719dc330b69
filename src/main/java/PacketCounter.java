/**
 * Counter used by PacketBuffer.
 */
final class PacketCounter {
	static int count;
}
