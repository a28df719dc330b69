/**
 * State of the scene drawing: the screen y found by Projector.projectEntity and the frame's
 * animation cycle.
 */
final class RenderState {
	static LruCache cache;
	// Hue multipliers of the underlay blend, per row.
	static int[] blendHueMultiplier = new int[104];
	// -1 when the point is behind the camera or off the view.
	static int screenY = -1;
	static int animationCycle;
}
