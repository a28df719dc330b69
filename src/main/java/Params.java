/**
 * Parameter table of the config lookups, and the in-game frame.
 */
final class Params {
	// Integer-array entries by key.
	static NodeRing table = new NodeRing(64);

	/**
	 * Draws one in-game frame (state 30).
	 */
	static final void renderGame(byte check) {
		throw new UnsupportedOperationException("pending: scene");
	}

	public static void unload(int check) {
		table = null;
	}
}
