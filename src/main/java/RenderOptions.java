/**
 * Drawing options.
 */
final class RenderOptions {
	// Draws only the planes at or below the player.
	static boolean restrictLevels;
}
