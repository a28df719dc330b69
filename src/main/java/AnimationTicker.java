final class AnimationTicker {
	/**
	 * Advances the animations of the objects on the map by one tick.
	 */
	static final void advance(int check) {
		throw new UnsupportedOperationException("pending: scene");
	}
}
