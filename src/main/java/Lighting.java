final class Lighting {
	static byte[][][] shadowIntensity = new byte[4][105][105];

	static void unload(int check) {
		shadowIntensity = null;
	}
}
