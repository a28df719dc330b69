/**
 * Occlusion flags per plane and tile, set where walls and objects block sight.
 */
final class Occlusion {
	// Bit flags OR-ed in by HuffmanCodec.addSceneObject.
	static int[][][] wallFlags = new int[4][104][104];
}
