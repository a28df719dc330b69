/**
 * Write index of the key ring; -1 means every key was cleared, and queueKey then stores nothing.
 */
final class KeyInput {
	static int writeIndex;
}
