/**
 * Two caption texts: one built from a fixed string, one shared with Npc.emptyText.
 */
final class Captions {
	static Text footer8 = ItemType.createText((byte) -66, "The server refused the login.");
	static Text footer10 = Npc.emptyText;
}
