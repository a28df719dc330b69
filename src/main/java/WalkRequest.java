final class WalkRequest {
	static int destinationX;
	/** -1 when no walk is pending. */
	static int destinationY = -1;
}
