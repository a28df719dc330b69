/**
 * Tables of the renderer.
 */
final class RenderCache {
	static Object primaryTable;
	static Object secondaryTable;

	static final void reset(int check) {
		throw new UnsupportedOperationException("pending: scene");
	}
}
