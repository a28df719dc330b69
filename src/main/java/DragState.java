/**
 * Holds four counters, three Text values, offsetY and dragTicks, all starting at zero or null.
 */
final class DragState {

	static int counter562;
	static int counter688;
	static int counter708;
	static int counter722;
	static Text text123;
	static Text text282;
	static Text text351;
	static int offsetY;
	static int dragTicks;
}
