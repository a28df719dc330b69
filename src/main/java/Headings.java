/**
 * Holds two fixed message Texts, built once from string literals at class load.
 */
final class Headings {
	static Text heading9 = ItemType.createText((byte) -66, "Please wait a minute before you try again.");
	static Text heading22 = ItemType.createText((byte) -66, "Response code 22.");
}
