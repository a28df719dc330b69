final class MarkerState {
	static int markerX;
	static Hash footer18;
}
