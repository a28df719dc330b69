final class EventQueue {

	/** The lock of the key event ring. */
	static Object scratchBuffer = new Object();
}
