final class NpcList {
	static int counter97;
	static int counter405;
	static int counter434;
	static int counter458;
	static int counter692;
	static int counter714;
	static int counter732;
	static GameInterface[] npcs = new GameInterface[32768];
	static Hash text1;
	static Hash text5;
	static Hash text7;
	static Hash text37;
	static Hash text107;
	static Hash text122;
	static Hash text219;
	static Hash text288;
	static Hash text365;
	static Hash text405;
	static Hash text407;
	static Hash text408;
	static int[] terrainFileIds;
}
