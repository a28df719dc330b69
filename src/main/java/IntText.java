final class IntText {
	/**
	 * The text of value in the given radix, with a '-' when it is negative.
	 */
	static Text format(int radix, int value, int check, boolean unused) {
		try {
			byte[] digits = Integer.toString(value, radix).getBytes("ISO-8859-1");
			Text text = new Text();
			text.bytes = digits;
			text.length = digits.length;
			return text;
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "IntText.format(" + radix + ',' + value + ',' + check + ',' + unused + ')');
		}
	}
}
