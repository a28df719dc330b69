/**
 * The texture set of the 3D raster: 128 by 128 texels per texture. The art is not shipped, so
 * every texture is a blank placeholder of one flat colour.
 */
class Texture {
	// The placeholder's colour as 16-bit HSL: a mid grey.
	private static final int PLACEHOLDER_HSL = 64;
	private int[][] pixels = new int[256][];
	private int[] averageColors = new int[256];

	/**
	 * The texels of a texture, made on first use.
	 */
	final int[] getPixels(int texture) {
		try {
			texture &= 0xff;
			if (pixels[texture] == null) {
				if (GameShell.colorPalette == null) {
					Rasterizer3D.buildPalette(0.8);
				}
				int[] texels = new int[16384];
				java.util.Arrays.fill(texels, GameShell.colorPalette[PLACEHOLDER_HSL]);
				pixels[texture] = texels;
				averageColors[texture] = PLACEHOLDER_HSL;
			}
			return pixels[texture];
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "Texture.getPixels(" + texture + ')');
		}
	}

	/**
	 * The texture's average colour as 16-bit HSL, which the minimap and low detail use.
	 */
	int getAverageColor(int texture, byte dummy) {
		try {
			getPixels(texture);
			return averageColors[texture & 0xff];
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "Texture.getAverageColor(" + texture + ',' + dummy + ')');
		}
	}
}
