/**
 * Draws interface components.
 */
final class Renderer {
	// Call counters zeroed by LocationEntity.resetSession.
	static int counter7;
	static int counter17;
	static int counter48;
	static int counter66;
	static int counter92;
	static int counter127;
	static int counter184;
	static int counter320;
	static int counter324;
	static int counter329;
	static int counter400;
	static int counter510;
	static int counter532;
	static int counter560;
	static int counter595;
	static int counter674;
	static int counter683;
	static int counter710;
	static int counter791;
	static int counter796;
	static int counter843;
	static int counter852;
	static int counter859;
	static int counter877;
	static int counter938;
	// Labels copied by LocationEntity.initLabels.
	static Hash text150;
	static Hash text241;
	static InputHandler pipeline;
	// Redraws the whole frame once.
	static boolean redrawAll;

	/**
	 * Draws the components of an interface.
	 */
	static final void render(int parentId, int check, boolean visible, int depth, int top, int alpha, int slot, int x,
			int scale, MenuEntry[] components, int y) {
		throw new UnsupportedOperationException("pending: interfaces");
	}

	static final void startFrame() {
		throw new UnsupportedOperationException("pending: interfaces");
	}
}
