/**
 * The 3D rasterizer: the viewport origin, the colour palette and the triangle fills (flat,
 * gouraud and textured) into RasterCanvas's pixel buffer, clipped to its clip rectangle.
 */
final class Rasterizer3D {
	// Set while models drawn into the scene record the mouse hit test; item icons clear it.
	static boolean enabled = true;
	static int centerX;
	static int centerY;
	// Offset of the first pixel of each row of the viewport.
	static int[] lineOffsets;
	// 0 draws opaque, 255 leaves the target unchanged.
	static int alpha;

	static {
		buildPalette(0.8);
	}

	/**
	 * Takes the size of the raster target as the 3D viewport.
	 */
	static final void reset() {
		try {
			lineOffsets = new int[RasterCanvas.height];
			for (int y = 0; y < RasterCanvas.height; y++) {
				lineOffsets[y] = RasterCanvas.width * y;
			}
			centerX = RasterCanvas.width / 2;
			centerY = RasterCanvas.height / 2;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "Rasterizer3D.reset()");
		}
	}

	static final void setOrigin(int x, int y) {
		centerX = x;
		centerY = y;
	}

	/**
	 * Fills GameShell.colorPalette with the RGB colour of each 16-bit HSL value: hue in bits 10 to 15,
	 * saturation in bits 7 to 9 and lightness in bits 0 to 6. Brightness below 1 lightens.
	 */
	static final void buildPalette(double brightness) {
		try {
			int[] palette = new int[65536];
			for (int hsl = 0; hsl < 65536; hsl++) {
				double hue = (hsl >> 10 & 0x3f) / 64.0 + 0.0078125;
				double saturation = (hsl >> 7 & 0x7) / 8.0 + 0.0625;
				double lightness = (hsl & 0x7f) / 128.0;
				double r = lightness;
				double g = lightness;
				double b = lightness;
				if (saturation != 0.0) {
					double q = lightness < 0.5 ? lightness * (1.0 + saturation) : lightness + saturation - lightness * saturation;
					double p = 2.0 * lightness - q;
					r = hueToChannel(p, q, hue + 1.0 / 3.0);
					g = hueToChannel(p, q, hue);
					b = hueToChannel(p, q, hue - 1.0 / 3.0);
				}
				int red = (int) (Math.pow(r, brightness) * 256.0);
				int green = (int) (Math.pow(g, brightness) * 256.0);
				int blue = (int) (Math.pow(b, brightness) * 256.0);
				int rgb = (Math.min(red, 255) << 16) + (Math.min(green, 255) << 8) + Math.min(blue, 255);
				// 0 is the transparent colour of sprites, so black becomes 1.
				palette[hsl] = rgb == 0 ? 1 : rgb;
			}
			GameShell.colorPalette = palette;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "Rasterizer3D.buildPalette(" + brightness + ')');
		}
	}

	private static final double hueToChannel(double p, double q, double hue) {
		if (hue < 0.0) {
			hue += 1.0;
		}
		if (hue > 1.0) {
			hue -= 1.0;
		}
		if (hue * 6.0 < 1.0) {
			return p + (q - p) * 6.0 * hue;
		}
		if (hue * 2.0 < 1.0) {
			return q;
		}
		if (hue * 3.0 < 2.0) {
			return p + (q - p) * (2.0 / 3.0 - hue) * 6.0;
		}
		return p;
	}

	static final void drawFlatTriangle(int y1, int y2, int y3, int x1, int x2, int x3, int rgb) {
		try {
			fill(y1, y2, y3, x1, x2, x3, rgb, rgb, rgb);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "Rasterizer3D.drawFlatTriangle(" + y1 + ',' + y2 + ',' + y3 + ',' + x1 + ',' + x2 + ',' + x3 + ',' + rgb + ')');
		}
	}

	/**
	 * Shades from the colour of each corner (16-bit HSL) to the others.
	 */
	static final void drawGouraudTriangle(int y1, int y2, int y3, int x1, int x2, int x3, int hsl1, int hsl2, int hsl3) {
		try {
			int[] palette = GameShell.colorPalette;
			fill(y1, y2, y3, x1, x2, x3, palette[hsl1 & 0xffff], palette[hsl2 & 0xffff], palette[hsl3 & 0xffff]);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "Rasterizer3D.drawGouraudTriangle(" + y1 + ',' + y2 + ',' + y3 + ',' + x1 + ',' + x2 + ',' + x3 + ')');
		}
	}

	/**
	 * Fills a triangle with colours interpolated per channel between its corners.
	 */
	private static final void fill(int y1, int y2, int y3, int x1, int x2, int x3, int rgb1, int rgb2, int rgb3) {
		// Sort the corners by row.
		if (y1 > y2) {
			int t = y1; y1 = y2; y2 = t;
			t = x1; x1 = x2; x2 = t;
			t = rgb1; rgb1 = rgb2; rgb2 = t;
		}
		if (y2 > y3) {
			int t = y2; y2 = y3; y3 = t;
			t = x2; x2 = x3; x3 = t;
			t = rgb2; rgb2 = rgb3; rgb3 = t;
		}
		if (y1 > y2) {
			int t = y1; y1 = y2; y2 = t;
			t = x1; x1 = x2; x2 = t;
			t = rgb1; rgb1 = rgb2; rgb2 = t;
		}
		if (y1 == y3 || y1 >= RasterCanvas.clipBottom || y3 < RasterCanvas.clipTop) {
			return;
		}
		int[] pixels = RasterCanvas.pixels;
		int width = RasterCanvas.width;
		int top = Math.max(y1, RasterCanvas.clipTop);
		int bottom = Math.min(y3, RasterCanvas.clipBottom);
		for (int y = top; y < bottom; y++) {
			// The long edge runs from corner 1 to corner 3, the short one through corner 2.
			int longX = interpolate(x1 << 16, x3 << 16, y - y1, y3 - y1);
			int longR = interpolate((rgb1 >> 16 & 0xff) << 16, (rgb3 >> 16 & 0xff) << 16, y - y1, y3 - y1);
			int longG = interpolate((rgb1 >> 8 & 0xff) << 16, (rgb3 >> 8 & 0xff) << 16, y - y1, y3 - y1);
			int longB = interpolate((rgb1 & 0xff) << 16, (rgb3 & 0xff) << 16, y - y1, y3 - y1);
			int shortX;
			int shortR;
			int shortG;
			int shortB;
			if (y < y2) {
				shortX = interpolate(x1 << 16, x2 << 16, y - y1, y2 - y1);
				shortR = interpolate((rgb1 >> 16 & 0xff) << 16, (rgb2 >> 16 & 0xff) << 16, y - y1, y2 - y1);
				shortG = interpolate((rgb1 >> 8 & 0xff) << 16, (rgb2 >> 8 & 0xff) << 16, y - y1, y2 - y1);
				shortB = interpolate((rgb1 & 0xff) << 16, (rgb2 & 0xff) << 16, y - y1, y2 - y1);
			} else {
				shortX = interpolate(x2 << 16, x3 << 16, y - y2, y3 - y2);
				shortR = interpolate((rgb2 >> 16 & 0xff) << 16, (rgb3 >> 16 & 0xff) << 16, y - y2, y3 - y2);
				shortG = interpolate((rgb2 >> 8 & 0xff) << 16, (rgb3 >> 8 & 0xff) << 16, y - y2, y3 - y2);
				shortB = interpolate((rgb2 & 0xff) << 16, (rgb3 & 0xff) << 16, y - y2, y3 - y2);
			}
			if (longX > shortX) {
				int t = longX; longX = shortX; shortX = t;
				t = longR; longR = shortR; shortR = t;
				t = longG; longG = shortG; shortG = t;
				t = longB; longB = shortB; shortB = t;
			}
			int start = longX + 0xffff >> 16;
			int end = shortX + 0xffff >> 16;
			int span = Math.max(1, shortX - longX >> 16);
			int stepR = (shortR - longR) / span;
			int stepG = (shortG - longG) / span;
			int stepB = (shortB - longB) / span;
			if (start < RasterCanvas.clipLeft) {
				int skip = RasterCanvas.clipLeft - start;
				longR += stepR * skip;
				longG += stepG * skip;
				longB += stepB * skip;
				start = RasterCanvas.clipLeft;
			}
			if (end > RasterCanvas.clipRight) {
				end = RasterCanvas.clipRight;
			}
			int offset = y * width + start;
			for (int x = start; x < end; x++) {
				int rgb = (longR >> 16 & 0xff) << 16 | (longG >> 16 & 0xff) << 8 | longB >> 16 & 0xff;
				plot(pixels, offset++, rgb);
				longR += stepR;
				longG += stepG;
				longB += stepB;
			}
		}
	}

	private static final int interpolate(int from, int to, int step, int steps) {
		return from + (int) ((long) (to - from) * step / steps);
	}

	private static final void plot(int[] pixels, int offset, int rgb) {
		if (alpha == 0) {
			pixels[offset] = rgb;
		} else {
			int target = pixels[offset];
			int keep = alpha;
			int take = 256 - alpha;
			pixels[offset] = ((rgb & 0xff00ff) * take + (target & 0xff00ff) * keep & 0xff00ff00)
					+ ((rgb & 0xff00) * take + (target & 0xff00) * keep & 0xff0000) >>> 8;
		}
	}

	/**
	 * Maps a texture over the triangle. P, Q and R are the camera-space points of the texture's
	 * corners (P at texel 0,0, Q along u and R along v); the shades (0 to 255) darken it per corner.
	 */
	static final void drawTexturedTriangle(int y1, int y2, int y3, int x1, int x2, int x3, int shade1, int shade2, int shade3,
			int px, int qx, int rx, int py, int qy, int ry, int pz, int qz, int rz, int texture) {
		try {
			int[] texels = GameShell.textures.getPixels(texture);
			// The shades are interpolated like colour channels of a grey corner colour.
			if (y1 > y2) {
				int t = y1; y1 = y2; y2 = t;
				t = x1; x1 = x2; x2 = t;
				t = shade1; shade1 = shade2; shade2 = t;
			}
			if (y2 > y3) {
				int t = y2; y2 = y3; y3 = t;
				t = x2; x2 = x3; x3 = t;
				t = shade2; shade2 = shade3; shade3 = t;
			}
			if (y1 > y2) {
				int t = y1; y1 = y2; y2 = t;
				t = x1; x1 = x2; x2 = t;
				t = shade1; shade1 = shade2; shade2 = t;
			}
			if (y1 == y3 || y1 >= RasterCanvas.clipBottom || y3 < RasterCanvas.clipTop) {
				return;
			}
			// Texture axes and the plane normal; a view ray d meets the plane at
			// u = d.(N x P) / d.(M x N), v = d.(P x M) / d.(M x N) with M = Q - P and N = R - P.
			double mx = qx - px;
			double my = qy - py;
			double mz = qz - pz;
			double nx = rx - px;
			double ny = ry - py;
			double nz = rz - pz;
			double ux = ny * pz - nz * py;
			double uy = nz * px - nx * pz;
			double uz = nx * py - ny * px;
			double vx = py * mz - pz * my;
			double vy = pz * mx - px * mz;
			double vz = px * my - py * mx;
			double wx = my * nz - mz * ny;
			double wy = mz * nx - mx * nz;
			double wz = mx * ny - my * nx;
			int[] pixels = RasterCanvas.pixels;
			int top = Math.max(y1, RasterCanvas.clipTop);
			int bottom = Math.min(y3, RasterCanvas.clipBottom);
			for (int y = top; y < bottom; y++) {
				int longX = interpolate(x1 << 16, x3 << 16, y - y1, y3 - y1);
				int longS = interpolate(shade1 << 16, shade3 << 16, y - y1, y3 - y1);
				int shortX;
				int shortS;
				if (y < y2) {
					shortX = interpolate(x1 << 16, x2 << 16, y - y1, y2 - y1);
					shortS = interpolate(shade1 << 16, shade2 << 16, y - y1, y2 - y1);
				} else {
					shortX = interpolate(x2 << 16, x3 << 16, y - y2, y3 - y2);
					shortS = interpolate(shade2 << 16, shade3 << 16, y - y2, y3 - y2);
				}
				if (longX > shortX) {
					int t = longX; longX = shortX; shortX = t;
					t = longS; longS = shortS; shortS = t;
				}
				int start = longX + 0xffff >> 16;
				int end = Math.min(shortX + 0xffff >> 16, RasterCanvas.clipRight);
				int stepS = (shortS - longS) / Math.max(1, shortX - longX >> 16);
				if (start < RasterCanvas.clipLeft) {
					longS += stepS * (RasterCanvas.clipLeft - start);
					start = RasterCanvas.clipLeft;
				}
				double dy = y - centerY;
				int offset = y * RasterCanvas.width + start;
				for (int x = start; x < end; x++) {
					double dx = x - centerX;
					double w = dx * wx + dy * wy + 512.0 * wz;
					int texel = texels[0];
					if (w != 0.0) {
						int u = (int) (128.0 * (dx * ux + dy * uy + 512.0 * uz) / w) & 0x7f;
						int v = (int) (128.0 * (dx * vx + dy * vy + 512.0 * vz) / w) & 0x7f;
						texel = texels[u + (v << 7)];
					}
					int shade = Math.max(0, Math.min(255, longS >> 16));
					plot(pixels, offset++, ((texel & 0xff00ff) * shade & 0xff00ff00 | (texel & 0xff00) * shade & 0xff0000) >>> 8);
					longS += stepS;
				}
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "Rasterizer3D.drawTexturedTriangle(" + y1 + ',' + y2 + ',' + y3 + ',' + texture + ')');
		}
	}
}
