final class MediaCache {
	/**
	 * Forgets the decoded spot animation definitions.
	 */
	static final void reset(byte check) {
		try {
			GraphicLoader.definitions.clearPending((byte) 107);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "MediaCache.reset(" + check + ')');
		}
	}
}
