final class MinimapView {
	static int sequence;
}
