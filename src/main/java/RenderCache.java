/**
 * Tables of the renderer.
 */
final class RenderCache {
	static Object primaryTable;
	static Object secondaryTable;

	/**
	 * Forgets the decoded item definitions and the item icons drawn from them.
	 */
	static final void reset(int check) {
		try {
			Npc.objectCache.clearPending((byte) 107);
			IsaacRandom.spriteCache.clearPending((byte) 107);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "RenderCache.reset(" + check + ')');
		}
	}
}
