final class MinimapMarkers {
	static final void drawDot(int check, int x, int y, Sprite sprite) {
		throw new UnsupportedOperationException("pending: scene");
	}
}
