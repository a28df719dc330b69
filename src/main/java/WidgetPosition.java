final class WidgetPosition {
	// Per-method call counters; NpcType.resetSession zeroes them.
	static int counter22;
	static int counter307;
	static int counter565;
	static int counter578;
	// Label texts copied from one field to another by NpcType.initLabels.
	static Text text130;
	static Text text416;

	static final int[] getAbsolute(InterfaceComponent component, int dummy) {
		try {
			// Positions add up through the parents, each parent's scroll offset taken off; the top
			// level is relative to its screen area.
			int x = component.posX;
			int y = component.posY;
			InterfaceComponent parent = WidgetTree.getParent((byte) -27, component);
			while (parent != null) {
				x += parent.posX - parent.scrollX;
				y += parent.posY - parent.scrollY;
				parent = WidgetTree.getParent((byte) -27, parent);
			}
			return new int[] { x, y };
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "WidgetPosition.getAbsolute(" + "{...}" + ',' + dummy + ')');
		}
	}
}
