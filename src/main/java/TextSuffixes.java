final class TextSuffixes {
	static Hash percentSuffix;

	public static void unload(byte dummy) {
		try {
			percentSuffix = null;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "TextSuffixes.unload(" + dummy + ')');
		}
	}
}
