/**
 * Four shared ints and six Text slots, zero or null until assigned.
 */
final class CameraOffset {
	static int lookHeight;
	static int counter86;
	static int counter362;
	static int counter454;
	static Text text14;
	static Text text98;
	static Text text214;
	static Text text234;
	static Text text377;
	static Text text427;
}
