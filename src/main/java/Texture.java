/**
 * The texture set of the 3D raster.
 */
class Texture {
	int getAverageColor(int texture, byte dummy) {
		throw new UnsupportedOperationException("pending: scene");
	}
}
