/**
 * Holds the AWT event queue of the client's window, which CacheManager.pumpEvents waits on and
 * posts to; null where the queue can't be had.
 */
final class AppContext {
	static AppContext current;
	java.awt.EventQueue eventQueue;
}
