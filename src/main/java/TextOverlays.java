final class TextOverlays {
	/** Overhead texts queued for drawing this frame. */
	static int count;
}
