final class WorldInfo {
	static int worldId;
	static boolean members;
}
