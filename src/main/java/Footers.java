/**
 * Holds one static Text, built once from a fixed message string.
 */
final class Footers {

	static Text footer9 = ItemType.createText((byte) -66, "Login limit exceeded.");
}
