/**
 * One shared int, zero until some code assigns it.
 */
final class ChatChild {
	static int childId;
}
