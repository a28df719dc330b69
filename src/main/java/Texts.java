/**
 * Holds the default action text, the word "Use".
 */
final class Texts {
	static Text defaultAction = ItemType.createText((byte) -66, "Use");
}
