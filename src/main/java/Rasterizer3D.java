/**
 * The 3D rasterizer's state: origin, whether it draws, and the sine and cosine tables (2048
 * steps to a turn, 16.16 fixed point).
 */
final class Rasterizer3D {
	static boolean enabled;
	static int[] sinTable = new int[2048];
	static int[] cosTable = new int[2048];

	static {
		for (int angle = 0; angle < 2048; angle++) {
			sinTable[angle] = (int) (65536.0 * Math.sin(angle * Math.PI / 1024.0));
			cosTable[angle] = (int) (65536.0 * Math.cos(angle * Math.PI / 1024.0));
		}
	}

	/**
	 * Takes the size of the raster target as the 3D viewport.
	 */
	static final void reset() {
		throw new UnsupportedOperationException("pending: scene");
	}

	static final void setOrigin(int x, int y) {
		throw new UnsupportedOperationException("pending: scene");
	}
}
