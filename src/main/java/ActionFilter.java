final class ActionFilter {
	static boolean enabled;
}
