final class WidgetLookup {
	/**
	 * The animation sequence definition with the given id.
	 */
	static final OverlayDefinition get(int dummy, int id) {
		throw new UnsupportedOperationException("pending: scene");
	}

	/**
	 * The smoothed noise height at a point of the height-noise lattice.
	 */
	static final int getHeight(byte dummy, int y, int x) {
		throw new UnsupportedOperationException("pending: scene");
	}
}
