/**
 * Holds a short Text named close, built once at class load.
 */
final class DetailTextEnd {

	static Text close = ItemType.createText((byte) -66, "(Y");
}
