final class Js5Timing {
	static int ioErrors;
	static long connectStart;

	static void tick(int check) {
		throw new UnsupportedOperationException("pending: cache");
	}
}
