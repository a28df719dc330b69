/**
 * Holds a single static int count, zero until some code assigns it.
 */
final class SpriteHeader {
	static int count;
}
