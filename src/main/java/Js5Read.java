/**
 * Static holder of one shared int, readOffset, which starts at zero.
 */
final class Js5Read {
	static int readOffset;
}
