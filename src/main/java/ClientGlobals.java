final class ClientGlobals {
	static int selectedSlot;
}
