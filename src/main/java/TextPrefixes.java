final class TextPrefixes {
	// Put before the percent of the map-loading bar; the files name no text for it, so it is blank.
	static Text loadingPrefix = EnumType.emptyString;

	public static void unload(byte dummy) {
		try {
			loadingPrefix = null;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "TextPrefixes.unload(" + dummy + ')');
		}
	}
}
