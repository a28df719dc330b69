/**
 * The plane the scene is drawn for.
 */
final class PlaneState {
	static int currentLevel;
}
