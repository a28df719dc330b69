/**
 * A single shared Font slot, null until some other code assigns it.
 */
final class ButtonStyle {
	static Font font;
}
