/**
 * Holds one static boolean flag, false until something sets it.
 */
final class DebugActions {

	static boolean debugFlag;
}
