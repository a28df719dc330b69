final class Defaults {

	static int counter24;
	static int counter93;
	static int counter267;
	static int counter293;
	static int counter340;
	static int counter399;
	static int counter638;
	static int counter729;
	static int counter900;
	static Hash text271;
	static Hash text280;
	static Hash text322;
	static Hash text411;
	static Hash emptyName;

	static final void resetView(int check) {
		throw new UnsupportedOperationException("pending: scene");
	}
}
