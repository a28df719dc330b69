/**
 * Holds one marker x coordinate and the login-refused message text.
 */
final class MarkerState {
	static int markerX;
	static Text footer18 = ItemType.createText((byte) -66, "The server refused the login.");
}
