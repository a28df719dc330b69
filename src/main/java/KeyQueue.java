/**
 * Holds the read index of the key ring, which queueKey checks to detect a full ring, plus a
 * keepAlivePackets count.
 */
final class KeyQueue {
	static int readIndex;
	static int keepAlivePackets;
}
