/**
 * One shared int, zero until some other code sets it.
 */
final class ChatLayout {
	static int offsetEnabled;
}
