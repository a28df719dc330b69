final class TextJoiner {
	/**
	 * Joins count texts of values, starting at index start, into one text.
	 */
	static final Hash join(Hash[] values, int count, byte dummy, int start) {
		try {
			Hash[] parts = new Hash[count];
			System.arraycopy(values, start, parts, 0, count);
			return Flags.concat(-88, parts);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "TextJoiner.join(" + (values != null ? "{...}" : "null") + ',' + count + ',' + dummy + ',' + start + ')');
		}
	}
}
