/**
 * Keeps the "%" text in a static field; unload sets that field to null, so later readers get null.
 */
final class TextSuffixes {
	static Text percentSuffix = ItemType.createText((byte) -66, "%");

	public static void unload(byte dummy) {
		try {
			percentSuffix = null;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "TextSuffixes.unload(" + dummy + ')');
		}
	}
}
