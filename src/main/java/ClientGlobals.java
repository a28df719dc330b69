final class ClientGlobals {
	static int selectedSlot;
	static Hash castText;
}
