final class TerrainShadows {
	/** Per plane the shadow intensity of each tile; the scene build drops a plane once it is used. */
	static byte[][][] intensity = new byte[4][][];
}
