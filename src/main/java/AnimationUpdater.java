final class AnimationUpdater {
	/**
	 * Advances an actor's current and movement animations by one tick.
	 */
	static final void update(Mob mob, byte check) {
		throw new UnsupportedOperationException("pending: scene");
	}
}
