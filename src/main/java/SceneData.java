/**
 * Holds a static int array and a text that starts as ItemType.defaultText.
 */
final class SceneData {
	static int[] hitX;
	static Text notFoundPrefix = ItemType.defaultText;
}
