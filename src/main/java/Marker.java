final class Marker {
	static int markerY;
}
