/**
 * Holds footer23, set to Npc.emptyText when the class loads.
 */
final class Terms {
	static Text footer23 = Npc.emptyText;
}
