final class Animations {
	/**
	 * Starts an animation on the player, as a script asks.
	 */
	static final void play(Player player, int animationId, int check, int delay) {
		throw new UnsupportedOperationException("pending: scene");
	}
}
