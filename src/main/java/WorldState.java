final class WorldState {
	// Per-method call counters; LocationEntity.resetSession zeroes them.
	static int counter101;
	static int counter125;
	static int counter149;
	static int counter913;
	// Label texts copied from one field to another by LocationEntity.initLabels.
	static Hash text11;
	static Hash text31;
	static Hash text255;
	static Hash text303;
	static Hash text378;
	static int varpCount;
	static int cameraZ;
	// 1 while the player is inside the areas ClientState.tick marks, where the multiway icon shows.
	static int areaFlag;
	static Sprite[] multiwayIcon;
	static Hash amountPrefix;
	static Hash separator = ModelData.createText((byte) -66, "_");
}
