/**
 * Four shared int fields, each zero until some code writes it.
 */
final class CameraPosition {
	static int x;
	static int counter566;
	static int counter568;
	static int counter639;
}
