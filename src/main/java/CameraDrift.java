/**
 * Two shared int fields, both zero until some code writes them.
 */
final class CameraDrift {
	static int pitchStep;
	static int zoomOffset;
}
