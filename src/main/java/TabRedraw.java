/**
 * Holds a single static dirty flag, false until some code sets it.
 */
final class TabRedraw {
	static boolean dirty;
}
