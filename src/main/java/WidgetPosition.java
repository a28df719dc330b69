final class WidgetPosition {
	// Per-method call counters; LocationEntity.resetSession zeroes them.
	static int counter22;
	static int counter307;
	static int counter565;
	static int counter578;
	// Label texts copied from one field to another by LocationEntity.initLabels.
	static Hash text130;
	static Hash text416;

	static final int[] getAbsolute(MenuEntry component, int dummy) {
		throw new UnsupportedOperationException("pending: interfaces");
	}
}
