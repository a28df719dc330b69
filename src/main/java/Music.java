final class Music {
	static int counter577;
	static int counter687;
	static int counter810;
	static int counter854;
	static Hash text244;
	static Hash text311;
	static Hash text391;

	static final void resume(int check) {
		throw new UnsupportedOperationException("pending: audio");
	}
}
