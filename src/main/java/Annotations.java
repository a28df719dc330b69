/**
 * Aliases WorldOverlayRenderer.defaultText, read once when this class initialises.
 */
final class Annotations {
	static Text heading10 = WorldOverlayRenderer.defaultText;
}
