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

	final void reset(byte check) {
		throw new UnsupportedOperationException("pending: scene");
	}
}
