final class TileFlags {
	// Per-method call counters; NpcType.resetSession zeroes them.
	static int counter59;
	static int counter403;
	static int counter933;
	// Label texts copied from one field to another by NpcType.initLabels.
	static Text text65;
	static Text text95;
	static Text text217;
	static Text text222;
	static Text text379;
	static Text text392;

	public static void unload(int dummy) {
		try {
			text65 = null;
			text95 = null;
			text217 = null;
			text222 = null;
			text379 = null;
			text392 = null;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "TileFlags.unload(" + dummy + ')');
		}
	}
}
