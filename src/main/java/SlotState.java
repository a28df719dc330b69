final class SlotState {
	static Text footer5 = GameInterface.emptyText;
	static int slotIndex;
}
