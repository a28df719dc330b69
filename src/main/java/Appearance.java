/**
 * A player's look: body kits and colours.
 */
final class Appearance {
	static Appearance local;
	static int counter301;
	static int counter310;
	static int counter503;
	static int counter567;
	static int counter573;
	static int counter588;
	static int counter711;
	static int counter782;
	static int counter811;
	static Hash text321;
	boolean female;

	final void update(boolean female, int[] kits, int npcId, int check, int[] colors) {
		throw new UnsupportedOperationException("pending: scene");
	}

	/**
	 * The id of the head model this look gives.
	 */
	final int getModelId(byte check) {
		throw new UnsupportedOperationException("pending: scene");
	}
}
