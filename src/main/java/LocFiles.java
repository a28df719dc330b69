final class LocFiles {
	static int sidebarInterface = -1;
	static int[] locFileIds;
	// Call counters zeroed by LocationEntity.resetSession.
	static int counter29;
	static int counter36;
	static int counter132;
	static int counter246;
	static int counter895;
	// Labels copied by LocationEntity.initLabels.
	static Hash text206;
	static Hash text223;
	static Hash text253;

	static void loadDynamicTerrain(byte check, int sourcePlane, int x, CollisionMap[] maps, int sourceX, int plane, int y, int rotation, byte[] data, int sourceY) {
		throw new UnsupportedOperationException("pending: scene");
	}
}
