/**
 * Holds a reason text and footer messages; two footers are Npc.emptyText.
 */
final class Messages {
	static Text reasonText;
	static Text footerMinus1 = Npc.emptyText;
	static Text footer16 = ItemType.createText((byte) -66, "Too many connections from your address.");
	static Text footer25 = Npc.emptyText;
}
