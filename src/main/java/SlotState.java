/**
 * Holds a footer Text that starts as Npc.emptyText and a slot index that starts at zero.
 */
final class SlotState {
	static Text footer5 = Npc.emptyText;
	static int slotIndex;
}
