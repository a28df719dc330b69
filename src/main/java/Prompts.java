/**
 * Heading text.
 */
final class Prompts {
	/**
	 * Built once, when the class first loads, from this fixed message text.
	 */
	static Text heading19 = ItemType.createText((byte) -66, "Response code 19.");
}
