final class ButtonFactory {
	/**
	 * The surface of a title-screen button with its label.
	 */
	static final Entry create(Hash text, Result font, Hash label, int check) {
		throw new UnsupportedOperationException("pending: title");
	}
}
