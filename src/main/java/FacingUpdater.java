final class FacingUpdater {

	static final void update(byte check, Mob mob) {
		throw new UnsupportedOperationException("pending: scene");
	}
}
