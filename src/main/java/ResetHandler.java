/**
 * Scene objects dropped when the map shifts.
 */
final class ResetHandler {
	static NodeList cache = new NodeList();
}
