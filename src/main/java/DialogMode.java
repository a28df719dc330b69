final class DialogMode {

	/** The kind of text the chat-box input is asked for; 0 when none is. */
	static int current;
}
