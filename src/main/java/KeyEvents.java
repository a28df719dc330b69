/**
 * The 128-entry key ring KeyboardHook fills: a press stores the code, a release stores ~code.
 */
final class KeyEvents {
	static int[] queue = new int[128];
}
