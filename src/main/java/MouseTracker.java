final class MouseTracker {
	static int copyCount;
}
