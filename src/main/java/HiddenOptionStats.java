/**
 * Holds one shared static int, count, which starts at zero.
 */
final class HiddenOptionStats {
	static int count;
}
