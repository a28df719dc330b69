/**
 * Whether a redraw was requested.
 */
final class RedrawState {
	static boolean requested;
}
