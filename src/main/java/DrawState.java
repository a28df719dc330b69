/**
 * Holds a single static byte array, which stays null until some code assigns it.
 */
final class DrawState {

	static byte[] data;
}
