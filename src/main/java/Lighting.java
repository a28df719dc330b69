final class Lighting {
	/** Per plane the shadow intensity of each tile; the scene build drops a plane once it is used. */
	static byte[][][] shadowIntensity = new byte[4][105][105];

	static void unload(int check) {
		shadowIntensity = null;
	}
}
