/**
 * Holds two shared static ints, hoveredWidget and sidebarChild, both starting at -1.
 */
final class HoverState {
	static int hoveredWidget = -1;
	static int sidebarChild = -1;
}
