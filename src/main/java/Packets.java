/**
 * The opcode of the packet being read.
 */
final class Packets {
	static int opcode;
}
