/**
 * While set, ChatInput.draw shows the open dialog instead of the message lines.
 */
final class ChatBox {
	static boolean dialogOpen;
}
