final class ChatState {
	static int selectionState;
	static boolean composing;
	static boolean refreshMenu;
	static boolean redrawChatbox;
	static int cameraPitchOffset;
}
