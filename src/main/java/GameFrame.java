final class GameFrame {

	static int mode;
	static int lastIndex;
	static int pendingSlots;
	static int sequence;
}
