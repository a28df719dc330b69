final class Numbers {
	static int counter91;
	static int counter236;
	static int counter353;
	static int counter432;
	static int counter518;
	static Hash text30;
	static Hash text129;

	static final void reset(int check, int value) {
		throw new UnsupportedOperationException("pending: interfaces");
	}
}
