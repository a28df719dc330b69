final class ChatInput {
	static Hash colorFivePrefix;
	static Hash localColorFivePrefix;

	/**
	 * Handles the keys typed into the chat input line.
	 */
	static final void processInput(int check) {
		throw new UnsupportedOperationException("pending: interfaces");
	}

	/**
	 * A click in the chat box at x, y relative to its corner.
	 */
	static final void click(int x, int y, int check) {
		throw new UnsupportedOperationException("pending: interfaces");
	}
}
