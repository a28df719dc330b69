final class SceneManager {
	static Scene scene;
}
