/**
 * Raised by ChatInput.processInput whenever history stepping replaces the typed chat line.
 */
final class ChatPanel {
	static boolean redrawNeeded;
}
