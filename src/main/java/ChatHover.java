/**
 * One shared int field, zero until some code assigns it.
 */
final class ChatHover {
	static int widgetId;
}
