final class CameraTarget {
	static int offsetY;
	static int focusX;
	static int lookY;
	static int counter8;
	static int counter461;
	static int counter897;
	static Hash text124;
	static Hash text207;
	static Hash text314;
}
