/**
 * Holds a shared static two-dimensional byte array, null until one is assigned.
 */
final class SpritePixels {
	static byte[][] pixels;
}
