final class SceneBounds {
	static int minPlane;
}
