import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;

final class SystemTimer {
	/** The image the start-up screen is drawn in before it goes to the canvas in one piece. */
	private static Image startupImage;
	private static Font defaultFont;

	static long currentTimeMillis(int check) {
		return System.currentTimeMillis();
	}

	/**
	 * Draws the start-up screen (state 0) on the canvas: the title above a 304x34 progress bar
	 * filled to MidiPlayer.loadingPercent, the message in the bar; font null takes a plain bold
	 * 13 pt font. A missing title or message is left out.
	 */
	static void drawStartup(Text title, java.awt.Font font, Text message, int check) {
		try {
			java.awt.Canvas canvas = CanvasHolder.canvas;
			int width = canvas.getWidth();
			int height = canvas.getHeight();
			if (width <= 0 || height <= 0)
				return;
			if (font == null) {
				if (defaultFont == null)
					defaultFont = new Font("Helvetica", Font.BOLD, 13);
				font = defaultFont;
			}
			if (startupImage == null || startupImage.getWidth(null) != width || startupImage.getHeight(null) != height)
				startupImage = canvas.createImage(width, height);
			if (startupImage == null)
				return;
			Graphics graphics = startupImage.getGraphics();
			graphics.setColor(Color.black);
			graphics.fillRect(0, 0, width, height);
			int percent = Math.max(0, Math.min(100, MidiPlayer.loadingPercent));
			int left = width / 2 - 152;
			int top = height / 2 - 18;
			Color barColour = new Color(0x8C1111);
			graphics.setColor(barColour);
			graphics.drawRect(left, top, 303, 33);
			graphics.fillRect(left + 2, top + 2, percent * 3, 30);
			graphics.setColor(Color.black);
			graphics.fillRect(left + 2 + percent * 3, top + 2, 300 - percent * 3, 30);
			graphics.setFont(font);
			FontMetrics metrics = graphics.getFontMetrics();
			graphics.setColor(Color.white);
			if (title != null) {
				String text = text(title);
				graphics.drawString(text, (width - metrics.stringWidth(text)) / 2, top - 8);
			}
			if (message != null) {
				String text = text(message);
				graphics.drawString(text, (width - metrics.stringWidth(text)) / 2, top + 22);
			}
			graphics.dispose();
			Graphics target = canvas.getGraphics();
			if (target == null)
				return;
			target.drawImage(startupImage, 0, 0, null);
			target.dispose();
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "SystemTimer.drawStartup(" + (title != null ? "{...}" : "null") + ',' + font + ','
					+ (message != null ? "{...}" : "null") + ',' + check + ')');
		}
	}

	// The characters of a text are single bytes (Latin-1).
	private static String text(Text text) {
		byte[] bytes = text.toBytes(0);
		char[] chars = new char[bytes.length];
		for (int i = 0; i < bytes.length; i++)
			chars[i] = (char) (bytes[i] & 0xff);
		return new String(chars);
	}
}
