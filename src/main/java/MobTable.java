final class MobTable {
	static GameInterface[] npcs = new GameInterface[32768];
	static int action14Count;
}
