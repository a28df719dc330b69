final class Checker {
	/**
	 * Whether a component may be used on something, by its settings.
	 */
	static final boolean isUsable(int check, MenuEntry component) {
		throw new UnsupportedOperationException("pending: interfaces");
	}
}
