/**
 * Six shared ints and three Text slots, zero or null at start.
 */
final class CameraTarget {
	static int offsetY;
	static int focusX;
	static int lookY;
	static int counter8;
	static int counter461;
	static int counter897;
	static Text text124;
	static Text text207;
	static Text text314;
}
