final class TileOcclusion {
	/**
	 * The occlusion flags of each tile, by plane, x and y; the occluder scan of the scene build
	 * reads index 104 too.
	 */
	static int[][][] occlusionFlags = new int[4][105][105];
}
