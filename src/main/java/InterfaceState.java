final class InterfaceState {
	static int mode;
	static int action11Count;
	static int markedColumn;
	static long[] outboundTimes = new long[32];
	static int hoveredInterfaceId = -1;

	static void closeWidget(int id, byte check) {
		throw new UnsupportedOperationException("pending: interfaces");
	}
}
