final class WidgetStore {
	// Per-method call counters; LocationEntity.resetSession zeroes them.
	static int counter152;
	static int counter177;
	static int counter901;
	// Label texts copied from one field to another by LocationEntity.initLabels.
	static Hash text56;
	static Hash text87;
	static Hash text141;
	static Hash text235;
	static Hash text240;
	static Hash text413;

	/** The loaded interface components, by interface id and component index. */
	static MenuEntry[][] widgets;

	static final void loadLocations(int x, byte[] data, Scene scene, CollisionMap[] maps, int y, byte dummy) {
		throw new UnsupportedOperationException("pending: scene");
	}
}
