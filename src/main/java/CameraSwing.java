/**
 * Four shared ints and six Text slots, zero or null until assigned.
 */
final class CameraSwing {
	static int phase;
	static int counter255;
	static int counter279;
	static int counter748;
	static Text text27;
	static Text text99;
	static Text text269;
	static Text text340;
	static Text text360;
	static Text text369;
}
