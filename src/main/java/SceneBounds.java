/**
 * The lowest plane that holds tiles or objects of the loaded map; the scene is drawn from it up.
 */
final class SceneBounds {
	static int minPlane;
}
