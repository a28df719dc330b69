/**
 * Holds the Text "Message", built once at class load, which addEntityOptions uses for its
 * action-29 entries.
 */
final class SecondaryText {
	static Text messageOption = ItemType.createText((byte) -66, "Message");
}
