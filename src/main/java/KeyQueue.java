final class KeyQueue {
	static int modeCode;
	static int keepAlivePackets;
}
