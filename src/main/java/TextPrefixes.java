final class TextPrefixes {
	static Hash loadingPrefix;

	public static void unload(byte dummy) {
		try {
			loadingPrefix = null;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "TextPrefixes.unload(" + dummy + ')');
		}
	}
}
