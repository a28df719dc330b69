final class CameraOffset {
	static int lookHeight;
	static int counter86;
	static int counter362;
	static int counter454;
	static Hash text14;
	static Hash text98;
	static Hash text214;
	static Hash text234;
	static Hash text377;
	static Hash text427;
}
