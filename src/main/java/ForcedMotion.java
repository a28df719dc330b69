final class ForcedMotion {

	static final void advance(Mob mob, boolean check) {
		throw new UnsupportedOperationException("pending: scene");
	}
}
