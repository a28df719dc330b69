/**
 * Footer text.
 */
final class Remarks {
	/**
	 * Built once, when the class first loads, from this fixed refusal message.
	 */
	static Text footer26 = ItemType.createText((byte) -66, "The server refused the login.");
}
