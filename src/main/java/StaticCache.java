final class StaticCache {
	/**
	 * Forgets the decoded map object (loc) definitions.
	 */
	static void reset(int check) {
		try {
			ObjectTypeCache.definitions.clearPending((byte) 107);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "StaticCache.reset(" + check + ')');
		}
	}
}
