final class NpcTypes {
	static int counter426;
	static int counter487;
	static int counter605;
	static int counter616;
	static int counter662;
	static int counter721;
	static int counter731;
	static int counter872;
	static int mode;
	static Hash text28;
	static Hash text33;
	static Hash text36;
	static Hash text415;

	static final LocationEntity get(int id, int check) {
		throw new UnsupportedOperationException("pending: scene");
	}
}
