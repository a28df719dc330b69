final class Input {
	static boolean dragging;
	static int[] menuActions = new int[500];
	static int crossY;
	static int gamePort;

	static void addMessage(byte check, Hash name, Hash text, int type) {
		throw new UnsupportedOperationException("pending: interfaces");
	}

	static void unload(int check) {
		menuActions = null;
	}
}
