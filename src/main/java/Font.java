/**
 * A font: draws text left-aligned, centred or wrapped in a box, and measures it. It is built from
 * a font file of the fonts archive (see TextMetrics): one glyph image of palette indices per
 * character code, drawn in the text colour where the index is not 0. Text may hold the tags
 * <col=rrggbb>, </col>, <lt>, <gt> and, in a box, <br>.
 */
final class Font {
	// Height of a line above the baseline.
	int height;
	private TextMetrics metrics;
	private byte[][] glyphs = new byte[256][];
	private int[] glyphX = new int[256];
	private int[] glyphY = new int[256];
	private int[] glyphWidths = new int[256];
	private int[] glyphHeights = new int[256];

	Font(byte[] data) {
		try {
			metrics = new TextMetrics(data);
			height = metrics.height;
			ClientStrings.decodeFrames((byte) -125, data);
			for (int c = 0; c < 256 && c < SpriteHeader.count; c++) {
				glyphs[c] = SpritePixels.pixels[c];
				glyphX[c] = SpriteOffsets.offsetsX[c];
				glyphY[c] = ActionInfo.offsetsY[c];
				glyphWidths[c] = SpriteSizes.widths[c];
				glyphHeights[c] = CacheReset.scratchBuffer[c];
			}
			ImageCache.clear();
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "Font.<init>(" + (data != null ? "{...}" : "null") + ')');
		}
	}

	/**
	 * Formats decoded chat text for display: the first letter of each sentence in capitals, and
	 * the characters the font reads as tags escaped.
	 */
	static final Text toText(Text text) {
		try {
			Text result = ItemType.createText((byte) -66, "");
			boolean sentenceStart = true;
			for (int i = 0; i < text.length; i++) {
				int c = text.bytes[i] & 255;
				if (sentenceStart && c >= 'a' && c <= 'z') {
					c -= 32;
					sentenceStart = false;
				} else if (c == '.' || c == '!' || c == '?')
					sentenceStart = true;
				else if (c != ' ')
					sentenceStart = false;
				result = result.appendChar((byte) 0, c);
			}
			return escape(result);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "Font.toText(" + (text != null ? "{...}" : "null") + ')');
		}
	}

	/**
	 * Escapes the characters the font reads as tags.
	 */
	static final Text escape(Text text) {
		try {
			Text result = ItemType.createText((byte) -66, "");
			for (int i = 0; i < text.length; i++) {
				int c = text.bytes[i] & 255;
				if (c == '<' || c == '>') {
					result = result.appendChar((byte) 0, '<');
					result = result.appendChar((byte) 0, c == '<' ? 'l' : 'g');
					result = result.appendChar((byte) 0, 't');
					c = '>';
				}
				result = result.appendChar((byte) 0, c);
			}
			return result;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "Font.escape(" + (text != null ? "{...}" : "null") + ')');
		}
	}

	final void drawString(Text text, int x, int y, int color, int shadow) {
		try {
			draw(text, x, y, color, shadow, 0, 0, 0);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "Font.drawString(" + (text != null ? "{...}" : "null") + ',' + x + ',' + y + ',' + color + ',' + shadow + ')');
		}
	}

	final void drawCentered(Text text, int x, int y, int color, int shadow) {
		try {
			draw(text, x - textWidth(text) / 2, y, color, shadow, 0, 0, 0);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "Font.drawCentered(" + (text != null ? "{...}" : "null") + ',' + x + ',' + y + ',' + color + ',' + shadow + ')');
		}
	}

	/**
	 * Draws the text wrapped to the box's width. alignX 0, 1, 2 is left, centre, right; alignY 0,
	 * 1, 2 is top, middle, bottom; a lineHeight of 0 takes the font's height.
	 */
	final void drawInBox(Text text, int x, int y, int width, int height, int color, int shadow, int alignX, int alignY,
			int lineHeight) {
		try {
			if (text == null)
				return;
			if (lineHeight == 0)
				lineHeight = this.height;
			Text[] lines = metrics.wrap(text, width);
			int top = y;
			if (alignY == 1)
				top = y + (height - lines.length * lineHeight) / 2;
			else if (alignY == 2)
				top = y + height - lines.length * lineHeight;
			for (int i = 0; i < lines.length; i++) {
				int lineX = x;
				if (alignX == 1)
					lineX = x + (width - textWidth(lines[i])) / 2;
				else if (alignX == 2)
					lineX = x + width - textWidth(lines[i]);
				draw(lines[i], lineX, top + i * lineHeight + this.height, color, shadow, 0, 0, 0);
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "Font.drawInBox(" + (text != null ? "{...}" : "null") + ',' + x + ',' + y + ',' + width + ',' + height + ',' + color + ',' + shadow + ',' + alignX + ',' + alignY + ',' + lineHeight + ')');
		}
	}

	/**
	 * Draws the text centred with its characters moving up and down in a wave.
	 */
	final void drawWave(Text text, int x, int y, int color, int shadow, int cycle) {
		try {
			draw(text, x - textWidth(text) / 2, y, color, shadow, 1, cycle, 0);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "Font.drawWave(" + (text != null ? "{...}" : "null") + ',' + x + ',' + y + ',' + color + ',' + shadow + ',' + cycle + ')');
		}
	}

	/**
	 * Draws the text centred with its characters moving sideways in a wave.
	 */
	final void drawWaveVertical(Text text, int x, int y, int color, int shadow, int cycle) {
		try {
			draw(text, x - textWidth(text) / 2, y, color, shadow, 2, cycle, 0);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "Font.drawWaveVertical(" + (text != null ? "{...}" : "null") + ',' + x + ',' + y + ',' + color + ',' + shadow + ',' + cycle + ')');
		}
	}

	/**
	 * Draws the text centred, shaking by an amount that falls as elapsed grows.
	 */
	final void drawShake(Text text, int x, int y, int color, int shadow, int cycle, int elapsed) {
		try {
			int amount = elapsed >= 150 ? 0 : (150 - elapsed) / 30;
			draw(text, x - textWidth(text) / 2, y, color, shadow, 3, cycle, amount);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "Font.drawShake(" + (text != null ? "{...}" : "null") + ',' + x + ',' + y + ',' + color + ',' + shadow + ',' + cycle + ',' + elapsed + ')');
		}
	}

	final int textWidth(Text text) {
		try {
			return metrics.textWidth(text);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "Font.textWidth(" + (text != null ? "{...}" : "null") + ')');
		}
	}

	final int charWidth(int c) {
		try {
			return metrics.advances[c & 255];
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "Font.charWidth(" + c + ')');
		}
	}

	/**
	 * Draws one line from x with its baseline at y. A shadow of -1 draws none; otherwise the text
	 * is drawn in the shadow colour one pixel down and right first. effect 1 moves the characters
	 * up and down, 2 sideways, 3 shakes them by amount.
	 */
	private void draw(Text text, int x, int y, int color, int shadow, int effect, int cycle, int amount) {
		if (text == null)
			return;
		int textColor = color;
		int index = 0;
		for (int i = 0; i < text.length; i++) {
			int c = text.bytes[i] & 255;
			if (c == '<') {
				int end = TextMetrics.indexOf(text, '>', i + 1);
				if (end != -1) {
					Text tag = text.substring(end, i + 1, 0);
					i = end;
					c = TextMetrics.tagChar(tag);
					if (c == -1) {
						if (tag.length == 10 && tag.bytes[0] == 'c' && tag.bytes[3] == '=')
							textColor = Integer.parseInt(new String(tag.toBytes(0), 4, 6), 16);
						else if (tag.length == 4 && tag.bytes[0] == '/' && tag.bytes[1] == 'c')
							textColor = color;
						continue;
					}
				}
			}
			int dx = 0;
			int dy = 0;
			if (effect == 1)
				dy = (int) (Math.sin(index / 2.0 + cycle / 5.0) * 5.0);
			else if (effect == 2)
				dx = (int) (Math.sin(index / 5.0 + cycle / 5.0) * 5.0);
			else if (effect == 3)
				dy = (int) (Math.sin(index / 1.5 + cycle) * amount);
			if (glyphs[c] != null) {
				int glyphLeft = x + dx + glyphX[c];
				int glyphTop = y + dy - height + glyphY[c];
				if (shadow != -1)
					drawGlyph(glyphs[c], glyphLeft + 1, glyphTop + 1, glyphWidths[c], glyphHeights[c], shadow);
				drawGlyph(glyphs[c], glyphLeft, glyphTop, glyphWidths[c], glyphHeights[c], textColor);
			}
			x += metrics.advances[c];
			index++;
		}
	}

	private static void drawGlyph(byte[] glyph, int x, int y, int width, int height, int color) {
		for (int row = 0; row < height; row++) {
			for (int column = 0; column < width; column++) {
				if (glyph[column + row * width] != 0)
					RasterCanvas.setPixel(x + column, y + row, color);
			}
		}
	}
}
