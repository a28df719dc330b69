final class WalkRequest {
	static int destinationX;
	/** -1 when no walk is pending. */
	static int destinationY = -1;
	/** The tile the last walk sent ends on, where the minimap shows a flag; -1 for none. */
	static int flagX = -1;
	static int flagY;
}
