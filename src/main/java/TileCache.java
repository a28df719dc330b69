/**
 * Static holders for tile heights and tile shapes, each indexed three levels deep.
 */
final class TileCache {
	static int[][][] heights;
	static byte[][][] shapes;
}
