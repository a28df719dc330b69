final class InterfaceManager {
	static int pendingCount;
	static int state;
	// Call counters zeroed by LocationEntity.resetSession.
	static int counter167;
	static int counter189;
	static int counter275;
	static int counter321;
	static int counter388;
	static int counter529;
	static int counter754;
	static int counter762;
	static int counter777;
	static int counter856;
	// Labels copied by LocationEntity.initLabels.
	static Hash text70;
	static Hash text349;

	static void close(int id, byte check) {
		throw new UnsupportedOperationException("pending: interfaces");
	}

	static void prepare(int check) {
		throw new UnsupportedOperationException("pending: interfaces");
	}
}
