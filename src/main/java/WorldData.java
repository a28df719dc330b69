final class WorldData {
	static Hash heading6;
}
