final class WidgetEvents {
	// Per-method call counters; LocationEntity.resetSession zeroes them.
	static int counter199;
	static int counter291;
	static int counter631;
	static int counter643;
	static int counter792;
	static int counter806;
	// Label texts copied from one field to another by LocationEntity.initLabels.
	static Hash text52;

	static final MenuEntry getEvents(int dummy, MenuEntry component) {
		throw new UnsupportedOperationException("pending: interfaces");
	}
}
