/**
 * One shared int, zero until other code writes to it.
 */
final class ChatCounters {
	static int publicMessageCount;
}
