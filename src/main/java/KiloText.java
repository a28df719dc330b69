/**
 * Holds the single-letter "K" suffix as a Text built when the class loads.
 */
final class KiloText {
	static Text suffix = ItemType.createText((byte) -66, "K");
}
