/**
 * Low-memory mode drops detail from the scene.
 */
final class RenderSettings {
	static boolean lowMemory;
}
