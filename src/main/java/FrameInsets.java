/**
 * Holds one static int, zero until some code assigns it.
 */
final class FrameInsets {

	static int bottom;
}
