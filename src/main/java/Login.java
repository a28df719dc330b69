final class Login {
	static boolean[] flags = new boolean[5];
	// Call counters zeroed by LocationEntity.resetSession.
	static int counter57;
	static int counter96;
	static int counter316;
	static int counter404;
	static int counter604;
	static int counter677;
	static int counter802;
	static int counter848;
	// Labels copied by LocationEntity.initLabels.
	static Hash text19;
	static Hash text20;
	static Hash text69;
	static Hash text202;
	static Hash text225;
	static Hash text266;
	static Hash text375;

	static void reset(int check) {
		throw new UnsupportedOperationException("pending: login");
	}
}
