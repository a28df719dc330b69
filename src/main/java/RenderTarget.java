/**
 * Type of Toolkit.renderer and Buffer.tracker: redraw requests for parts of the frame.
 */
final class RenderTarget {
	/**
	 * Marks the sidebar and the chat box for drawing again, as after their interfaces changed.
	 */
	final void refresh(int x, int y) {
		TabState.redrawSidebar = true;
		ChatState.redrawChatbox = true;
	}

	/**
	 * Marks the whole frame for drawing again, as after a new region.
	 */
	final void reset(byte check) {
		Renderer.redrawAll = true;
	}
}
