import java.awt.Component;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.awt.image.DirectColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

/**
 * A pixel buffer that RasterCanvas draws into (refresh makes it the target) and that is drawn to
 * the canvas as an image sharing the same int array (0xRRGGBB per pixel).
 */
final class CanvasImage extends LoadScreen {

	/**
	 * Makes the buffer width x height for the component, and the raster's target.
	 */
	final void drawComponent(int width, Component component, byte marker, int height) {
		try {
			pixels = new int[width * height];
			this.width = width;
			this.height = height;
			DirectColorModel model = new DirectColorModel(32, 0xff0000, 0xff00, 0xff);
			WritableRaster raster = Raster.createPackedRaster(new DataBufferInt(pixels, pixels.length), width, height, width,
					model.getMasks(), null);
			backBuffer = new BufferedImage(model, raster, false, null);
			refresh(false);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "CanvasImage.drawComponent(" + width + ',' + (component != null ? "{...}" : "null") + ',' + marker + ',' + height + ')');
		}
	}

	/**
	 * Draws the buffer at (x, y) with the graphics.
	 */
	final void drawGraphics(int x, int y, int marker, Graphics graphics) {
		try {
			graphics.drawImage(backBuffer, x, y, null);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "CanvasImage.drawGraphics(" + x + ',' + y + ',' + marker + ',' + (graphics != null ? "{...}" : "null") + ')');
		}
	}
}
