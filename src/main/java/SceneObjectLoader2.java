final class SceneObjectLoader2 {
	static int crossX;
}
