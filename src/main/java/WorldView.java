final class WorldView {
	static int cameraYaw;
	/** Another name of Terrain.tileSettings, holding the same arrays. */
	static byte[][][] tileSettings = Terrain.tileSettings;
}
