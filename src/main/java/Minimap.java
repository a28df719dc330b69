/**
 * Minimap state: its sprite, zoom, four counters, a state, two labels and an interface id that
 * starts at -1.
 */
final class Minimap {
	static Sprite image;
	// Minimap zoom, -20..10 (scale (256 + zoom) / 256).
	static int zoom;
	static int counter159;
	static int counter371;
	static int counter502;
	static int counter865;
	static int state;
	static int interfaceId = -1;
	static Text text173;
	static Text text302;
}
