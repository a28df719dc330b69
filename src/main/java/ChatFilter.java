final class ChatFilter {
	static int mode;
}
