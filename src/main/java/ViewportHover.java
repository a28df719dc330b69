/**
 * Holds one static widgetId integer, zero until some code assigns it.
 */
final class ViewportHover {
	static int widgetId;
}
