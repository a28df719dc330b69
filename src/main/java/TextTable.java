/**
 * Fixed login response texts: a code-27 heading, an empty footer, and two footers that give the
 * reason for refusal.
 */
final class TextTable {
	static Text heading27 = ItemType.createText((byte) -66, "Response code 27.");
	static Text footer6 = Npc.emptyText;
	static Text footer7 = ItemType.createText((byte) -66, "The server refused the login.");
	static Text footer11 = ItemType.createText((byte) -66, "We suspect that your account has been stolen.");
}
