final class Cache {
	/** The open update-server stream that cleanup closes, or null. */
	static SocketStream cachedEntry;

	static final void unload(boolean flag) {
		try {
			cachedEntry = null;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "Cache.unload(" + flag + ')');
		}
	}
}
