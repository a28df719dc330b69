/**
 * Holds one static tailValue integer, which starts at zero until assigned.
 */
final class WalkPacket {
	static int tailValue;
}
