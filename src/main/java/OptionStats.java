/**
 * Counter used by SceneRenderer.
 */
final class OptionStats {
	static int count;
}
