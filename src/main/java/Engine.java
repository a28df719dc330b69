final class Engine {

	/** The projectiles in flight. */
	static NodeList projectileQueue = new NodeList();
	static boolean regionMode;

	static final void update() {
		throw new UnsupportedOperationException("pending: scene");
	}
}
