final class Countdown {

	static final void start(int steps, byte check) {
		throw new UnsupportedOperationException("pending: interfaces");
	}
}
