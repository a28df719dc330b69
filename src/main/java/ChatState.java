/**
 * Two flags and an int, all false or zero until written.
 */
final class ChatState {
	static boolean composing;
	static boolean redrawChatbox;
	static int cameraPitchOffset;
}
