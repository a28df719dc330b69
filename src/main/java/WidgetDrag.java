final class WidgetDrag {
	// Per-method call counters; LocationEntity.resetSession zeroes them.
	static int counter58;
	static int counter355;
	static int counter484;
	static int counter552;
	static int counter663;
	static int counter678;
	// Label texts copied from one field to another by LocationEntity.initLabels.
	static Hash text41;
	static Hash text385;
	static Hash text390;

	/** The component being dragged, or null. */
	static MenuEntry current;

	static final void clearTerrain(int y, int dummy, int x, int width, int height) {
		throw new UnsupportedOperationException("pending: scene");
	}
}
