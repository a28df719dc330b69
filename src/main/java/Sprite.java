/**
 * An image of width by height RGB pixels.
 */
final class Sprite extends Packet {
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

	final void draw(int x, int y) {
		throw new UnsupportedOperationException("pending: title");
	}

	final void drawMasked(MinimapMask mask, int x, int y) {
		throw new UnsupportedOperationException("pending: scene");
	}

	final void drawRotated(int x, int y, int width, int height, int anchorX, int anchorY, double angle, int zoom) {
		throw new UnsupportedOperationException("pending: scene");
	}

	final void outline(int color) {
		throw new UnsupportedOperationException("pending: interfaces");
	}

	final void shadow(int color) {
		throw new UnsupportedOperationException("pending: interfaces");
	}
}
