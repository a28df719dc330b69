final class ShapeSource {
	static int tileSize;
	static int[] typeTable;
}
