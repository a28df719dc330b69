final class TextJoiner {
	/**
	 * Joins count texts of values, starting at index start, into one text.
	 */
	static final Text join(Text[] values, int count, byte dummy, int start) {
		try {
			Text[] parts = new Text[count];
			System.arraycopy(values, start, parts, 0, count);
			return Flags.concat(-88, parts);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "TextJoiner.join(" + (values != null ? "{...}" : "null") + ',' + count + ',' + dummy + ',' + start + ')');
		}
	}
}
