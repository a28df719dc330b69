/**
 * Holds footer20, which starts as the very same Text instance as Npc.emptyText.
 */
final class Legends {
	static Text footer20 = Npc.emptyText;
}
