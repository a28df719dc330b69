/**
 * Draws the overlay interface when the scene is not drawn.
 */
final class OverlayRenderer {
	static final void draw(byte check) {
		throw new UnsupportedOperationException("pending: interfaces");
	}
}
