final class MapTiles {
	static byte[][][] underlayIds = new byte[4][104][104];
}
