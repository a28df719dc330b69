/**
 * Holds one static int count, which stays zero until something updates it.
 */
final class InputDialogs {
	static int readyCount;
}
