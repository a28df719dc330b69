final class LocLoader {
	static int trackColor;
	// Call counters zeroed by LocationEntity.resetSession.
	static int counter481;
	static int counter594;
	static int counter630;
	static int counter861;
	static int counter892;
	// Labels copied by LocationEntity.initLabels.
	static Hash text17;
	static Hash text66;
	static Hash text212;
	static Hash text362;
	static Hash text363;
	static Hash text401;

	static void loadDynamicLocations(int rotation, Scene scene, int plane, int y, int sourceX, int check, int sourcePlane, CollisionMap[] maps, byte[] data, int sourceY, int x) {
		throw new UnsupportedOperationException("pending: scene");
	}
}
