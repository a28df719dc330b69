/**
 * An image of width by height RGB pixels.
 */
final class Sprite extends CacheableNode {
	int[] pixels;
	int width;
	int height;

	Sprite(int width, int height) {
		this.width = width;
		this.height = height;
		pixels = new int[width * height];
	}

	final void setAsTarget() {
		RasterCanvas.setTarget(pixels, width, height);
	}

	/**
	 * Copies the sprite to the raster target at (x, y), inside the clip; pixels of 0 are
	 * transparent.
	 */
	final void draw(int x, int y) {
		try {
			copy(x, y, false);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "Sprite.draw(" + x + ',' + y + ')');
		}
	}

	/**
	 * Draws the sprite at (x, y) only where it falls inside the round minimap area (an ellipse of
	 * radii 73 and 75 about 98, 80 of the minimap).
	 */
	final void drawMasked(MinimapMask mask, int x, int y) {
		try {
			copy(x, y, true);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "Sprite.drawMasked(" + x + ',' + y + ')');
		}
	}

	/**
	 * The pixel copy of draw and drawMasked; with round set, only the pixels inside the minimap's
	 * ellipse are copied.
	 */
	private void copy(int x, int y, boolean round) {
		for (int row = 0; row < height; row++) {
			for (int column = 0; column < width; column++) {
				int color = pixels[column + row * width];
				if (color == 0)
					continue;
				if (round) {
					double ex = (x + column - 98) / 73.0;
					double ey = (y + row - 80) / 75.0;
					if (ex * ex + ey * ey > 1.0)
						continue;
				}
				RasterCanvas.setPixel(x + column, y + row, color);
			}
		}
	}

	/**
	 * Fills the box width by height at (x, y) with the sprite turned by angle (radians) about
	 * its point anchorX, anchorY, which lands on the box's centre; zoom 256 is 1:1 and larger
	 * shows more of the sprite. Pixels of 0 and pixels outside the sprite are left alone.
	 */
	final void drawRotated(int x, int y, int width, int height, int anchorX, int anchorY, double angle, int zoom) {
		try {
			double sin = Math.sin(angle) * zoom / 256.0;
			double cos = Math.cos(angle) * zoom / 256.0;
			int centerX = x + width / 2;
			int centerY = y + height / 2;
			for (int py = y; py < y + height; py++) {
				if (py < RasterCanvas.clipTop || py >= RasterCanvas.clipBottom)
					continue;
				for (int px = x; px < x + width; px++) {
					if (px < RasterCanvas.clipLeft || px >= RasterCanvas.clipRight)
						continue;
					int rx = px - centerX;
					int ry = centerY - py;
					// Rounded: at a right angle the sine or cosine is not quite 0, and a floor would
					// take the pixel beside on one side of the centre.
					int sx = anchorX + (int) Math.round(rx * cos - ry * sin);
					int sy = anchorY - (int) Math.round(rx * sin + ry * cos);
					if (sx < 0 || sy < 0 || sx >= this.width || sy >= this.height)
						continue;
					int color = pixels[sx + sy * this.width];
					if (color != 0)
						RasterCanvas.pixels[px + py * RasterCanvas.width] = color;
				}
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "Sprite.drawRotated(" + x + ',' + y + ',' + width + ',' + height + ',' + anchorX + ','
					+ anchorY + ',' + angle + ',' + zoom + ')');
		}
	}

	/**
	 * Paints every transparent pixel that touches an opaque one on a side in the colour, so the
	 * image gets a one-pixel border.
	 */
	final void outline(int color) {
		int[] result = new int[pixels.length];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int index = x + y * width;
				result[index] = pixels[index];
				if (pixels[index] != 0)
					continue;
				if (x > 0 && pixels[index - 1] != 0 || x < width - 1 && pixels[index + 1] != 0
						|| y > 0 && pixels[index - width] != 0 || y < height - 1 && pixels[index + width] != 0)
					result[index] = color;
			}
		}
		System.arraycopy(result, 0, pixels, 0, pixels.length);
	}

	/**
	 * Paints every transparent pixel whose upper left neighbour is opaque in the colour, a shadow
	 * one pixel down and right.
	 */
	final void shadow(int color) {
		for (int y = height - 1; y > 0; y--) {
			for (int x = width - 1; x > 0; x--) {
				int index = x + y * width;
				if (pixels[index] == 0 && pixels[index - 1 - width] != 0)
					pixels[index] = color;
			}
		}
	}
}
