final class DragState {

	static int counter562;
	static int counter688;
	static int counter708;
	static int counter722;
	static Hash text123;
	static Hash text282;
	static Hash text351;
	static int offsetY;
	static int dragTicks;
}
