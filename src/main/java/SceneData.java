final class SceneData {
	static int[] hitX;
	static Hash notFoundPrefix = ModelData.defaultText;
}
