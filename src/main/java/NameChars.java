final class NameChars {
	/**
	 * Whether c may be typed into a player name: a letter or a digit, the characters a name key
	 * (Text.toEncoded) keeps.
	 */
	static final boolean isAllowed(byte check, int c) {
		return c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z' || c >= '0' && c <= '9';
	}
}
