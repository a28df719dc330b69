/**
 * Moves a mob along its path.
 */
final class PathMotion {
	static final void advance(Mob mob, int check) {
		throw new UnsupportedOperationException("pending: scene");
	}
}
