final class Bitmap {
	/** The occlusion flags of each tile, by plane, x and y. */
	static int[][][] occlusionFlags = new int[4][104][104];
}
