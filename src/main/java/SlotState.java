final class SlotState {
	static Hash footer5 = GameInterface.emptyText;
	static int slotIndex;
}
