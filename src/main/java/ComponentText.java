/**
 * Holds one shared separator Text, built once at class load.
 */
final class ComponentText {

	static Text separator = ItemType.createText((byte) -66, " )2> ");
}
