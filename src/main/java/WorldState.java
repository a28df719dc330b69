final class WorldState {
	// Per-method call counters; NpcType.resetSession zeroes them.
	static int counter101;
	static int counter125;
	static int counter149;
	static int counter913;
	// Label texts copied from one field to another by NpcType.initLabels.
	static Text text11;
	static Text text31;
	static Text text255;
	static Text text303;
	static Text text378;
	static int varpCount;
	static int cameraZ;
	// 1 while the player is inside the areas ClientState.tick marks, where the multiway icon shows.
	static int areaFlag;
	static Sprite[] multiwayIcon;
	static Text amountPrefix;
	static Text separator = ItemType.createText((byte) -66, "_");
}
