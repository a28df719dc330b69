/**
 * Holds one shared static LoadScreen reference, cachedFrame, which starts as null.
 */
final class GameView {

	static LoadScreen cachedFrame;
}
