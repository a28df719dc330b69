/**
 * Holds the heading text "Response code 26." as a fixed text.
 */
final class Tooltips {
	static Text heading26 = ItemType.createText((byte) -66, "Response code 26.");
}
