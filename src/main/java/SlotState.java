final class SlotState {
	static Hash footer5;
	static int slotIndex;
}
