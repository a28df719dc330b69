final class EventQueue {

	/** The lock of the key event ring. */
	static Object lock = new Object();
}
