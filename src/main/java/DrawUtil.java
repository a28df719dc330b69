final class DrawUtil {

	static int selectionMode;
}
