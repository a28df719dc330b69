/**
 * Holds one shared static int, type, which starts at zero.
 */
final class HintArrow {
	static int type;
}
