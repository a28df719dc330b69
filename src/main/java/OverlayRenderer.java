/**
 * Draws the overlay interface when the scene is not drawn.
 */
final class OverlayRenderer {
	static final void draw(byte check) {
		try {
			// The frame's root interface, then the overlay over it, each over the whole frame.
			if (Buffers.rootInterfaceId != -1)
				ClientState.drawInterface(3, true, 503, Buffers.rootInterfaceId, 34, 0, 0, 765);
			if (Display.overlayBuffer != -1)
				ClientState.drawInterface(3, true, 503, Display.overlayBuffer, 34, 0, 0, 765);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "OverlayRenderer.draw(" + check + ')');
		}
	}
}
