final class EntityTable {

	static GameInterface[] entries = new GameInterface[32768];
}
