final class HoverState {
	static int hoveredWidget = -1;
	static int[] tabInterfaces = new int[14];
	static int sidebarChild = -1;
}
