final class MapBase {
	static int baseX;
}
