/**
 * Holds one text field that starts out as the shared empty text.
 */
final class Notes {
	static Text footer12 = Npc.emptyText;
}
