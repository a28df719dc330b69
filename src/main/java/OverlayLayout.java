/**
 * Rotation of the overlay of each tile.
 */
final class OverlayLayout {
	// [plane][x][y]; a plane is dropped by setting it to null.
	static byte[][][] overlayRotations = new byte[4][104][104];
}
