final class ChatState {
	static boolean composing;
	static boolean refreshMenu;
	static boolean redrawChatbox;
	static int cameraPitchOffset;
}
