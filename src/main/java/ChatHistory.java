/**
 * A single shared int, starting at zero until something writes it.
 */
final class ChatHistory {
	static int frameCount;
}
