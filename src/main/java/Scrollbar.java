/**
 * Holds one shared static int, activeCount, which starts at zero.
 */
final class Scrollbar {
	static int activeCount;
}
