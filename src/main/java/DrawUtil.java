final class DrawUtil {

	static int selectionMode;

	static final void fillRect(int check, int x, int y, int height, int buffer, int color, int width) {
		throw new UnsupportedOperationException("pending: scene");
	}
}
