final class WidgetTree {
	// Per-method call counters; NpcType.resetSession zeroes them.
	static int counter50;
	static int counter83;
	static int counter111;
	static int counter150;
	static int counter155;
	static int counter166;
	static int counter180;
	static int counter273;
	static int counter387;
	static int counter455;
	static int counter522;
	static int counter531;
	static int counter553;
	static int counter685;
	static int counter800;
	// Label texts copied from one field to another by NpcType.initLabels.
	static Text text140;
	static Text text218;
	static Text text395;
	static Text text399;

	/** Cycles the current drag has lasted. */
	static int dragCycles;

	static final InterfaceComponent getParent(byte dummy, InterfaceComponent component) {
		if (component.parentId == -1)
			return null;
		return CacheableNode.getComponent(component.parentId, -71);
	}
}
