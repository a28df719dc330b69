final class EventBuffer {

	/** The key codes of the 128-slot key event ring. */
	static int[] codes = new int[128];
}
