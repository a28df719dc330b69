/**
 * Holds one footer text, which starts as the shared empty text.
 */
final class Tips {
	static Text footer4 = Npc.emptyText;
}
