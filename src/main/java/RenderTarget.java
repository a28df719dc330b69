/**
 * Type of SceneLoader.renderTarget.
 */
final class RenderTarget {
	final void flush(int check) {
		throw new UnsupportedOperationException("pending: shell");
	}

	final void refresh(int x, int y) {
		throw new UnsupportedOperationException("pending: interfaces");
	}

	/**
	 * Marks the whole frame for drawing again, as after a new region.
	 */
	final void reset(byte check) {
		Renderer.redrawAll = true;
	}
}
