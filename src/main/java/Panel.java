/**
 * Something the scene draws at a position: models, mobs and animated objects. It also holds
 * the game canvas and the names of the chat lines.
 */
class Panel extends Packet {
	// Sender name of each of the 100 chat lines.
	static Hash[] entryNames = new Hash[100];
	static Hash fallbackText;
	// Group id of each map region's file.
	static int[] groupIds;
	int modelHeight;
}
