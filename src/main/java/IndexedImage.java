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
				int py = y + row;
				if (py < RasterCanvas.clipTop || py >= RasterCanvas.clipBottom)
					continue;
				for (int column = 0; column < width; column++) {
					int px = x + column;
					int index = flags[column + row * width] & 255;
					if (index != 0 && px >= RasterCanvas.clipLeft && px < RasterCanvas.clipRight)
						RasterCanvas.pixels[px + py * RasterCanvas.width] = palette[index];
				}
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "IndexedImage.draw(" + x + ',' + y + ')');
		}
	}
}
