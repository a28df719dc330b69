/**
 * Holds two counters, four Text values and offsetX, all starting at zero or null.
 */
final class DragOrigin {

	static int counter492;
	static int counter519;
	static Text text127;
	static Text text156;
	static Text text334;
	static Text text388;
	static int offsetX;
}
