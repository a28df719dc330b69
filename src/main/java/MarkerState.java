final class MarkerState {
	static int markerX;
	static Hash footer18 = ModelData.createText((byte) -66, "The server refused the login.");
}
