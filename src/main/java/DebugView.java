final class DebugView {

	static boolean enabled;
}
