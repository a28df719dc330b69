/**
 * A cached table of int values.
 */
final class IntArrayEntry extends Packet {
	int[] values;
}
