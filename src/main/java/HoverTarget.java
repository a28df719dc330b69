/**
 * Holds one shared static int, childId, which starts at -1.
 */
final class HoverTarget {
	static int childId = -1;
}
