final class MapState {
	static int plane;
}
