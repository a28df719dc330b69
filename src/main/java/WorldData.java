final class WorldData {
	/** The world each friend is on, 0 when offline. */
	static int[] friendWorlds = new int[200];
	static Hash heading6;
}
