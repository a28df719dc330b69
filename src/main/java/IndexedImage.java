/**
 * An image of width by height palette indices, drawn offset by baseX and baseY inside its
 * full size; index 0 is transparent.
 */
final class IndexedImage {
	int width;
	int height;
	int baseX;
	int baseY;
	int fullWidth;
	int fullHeight;
	byte[] flags;
	int[] palette;

	final void draw(int x, int y) {
		try {
			x += baseX;
			y += baseY;
			for (int row = 0; row < height; row++) {
				for (int column = 0; column < width; column++) {
					int index = flags[column + row * width] & 255;
					if (index != 0)
						RasterCanvas.setPixel(x + column, y + row, palette[index]);
				}
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "IndexedImage.draw(" + x + ',' + y + ')');
		}
	}
}
