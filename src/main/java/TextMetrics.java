/**
 * Glyph widths of a font file, for measuring text that is not drawn. A font file is the sprite
 * format ClientStrings.decodeFrames reads with one frame per character code: the frame's x offset
 * plus its width is the character's advance, and the largest frame height is the line height.
 * Text may hold the tags the font reads: <col=rrggbb>, </col>, <lt>, <gt> and <br>.
 */
final class TextMetrics {
	int[] advances = new int[256];
	int height;

	TextMetrics(byte[] data) {
		try {
			PacketBuffer buf = new PacketBuffer(data);
			buf.position = data.length - 2;
			int count = buf.readUShortLe((byte) 121);
			buf.position = data.length - 7 - 8 * count;
			buf.readUShortLe((byte) 121);
			height = buf.readUShortLe((byte) 121);
			buf.readUByte((byte) 81);
			int[] offsetsX = new int[count];
			for (int i = 0; i < count; i++)
				offsetsX[i] = buf.readUShortLe((byte) 121);
			buf.position += 2 * count;
			for (int i = 0; i < count && i < 256; i++)
				advances[i] = offsetsX[i] + buf.readUShortLe((byte) 121);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "TextMetrics.<init>(" + (data != null ? "{...}" : "null") + ')');
		}
	}

	/**
	 * The character a tag stands for (<lt> and <gt>), or -1 for a tag that draws nothing.
	 */
	static int tagChar(Text tag) {
		if (tag.length == 2 && tag.bytes[0] == 'l' && tag.bytes[1] == 't')
			return '<';
		if (tag.length == 2 && tag.bytes[0] == 'g' && tag.bytes[1] == 't')
			return '>';
		return -1;
	}

	final int textWidth(Text text) {
		try {
			if (text == null)
				return 0;
			int width = 0;
			for (int i = 0; i < text.length; i++) {
				int c = text.bytes[i] & 255;
				if (c == '<') {
					int end = indexOf(text, '>', i + 1);
					if (end != -1) {
						c = tagChar(text.substring(end, i + 1, 0));
						i = end;
						if (c == -1)
							continue;
					}
				}
				width += advances[c];
			}
			return width;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "TextMetrics.textWidth(" + (text != null ? "{...}" : "null") + ')');
		}
	}

	static int indexOf(Text text, int c, int from) {
		for (int i = from; i < text.length; i++)
			if ((text.bytes[i] & 255) == c)
				return i;
		return -1;
	}

	/**
	 * Splits the text into the lines it takes in width pixels: at each <br>, and before a word
	 * that would pass the width (a word wider than the width gets a line of its own). A width of 0
	 * or less only splits at <br>.
	 */
	final Text[] wrap(Text text, int width) {
		try {
			java.util.ArrayList<Text> lines = new java.util.ArrayList<Text>();
			int lineStart = 0;
			int lastSpace = -1;
			int i = 0;
			while (i < text.length) {
				int c = text.bytes[i] & 255;
				if (c == '<') {
					int end = indexOf(text, '>', i + 1);
					if (end != -1 && end == i + 3 && text.bytes[i + 1] == 'b' && text.bytes[i + 2] == 'r') {
						lines.add(text.substring(i, lineStart, 0));
						lineStart = end + 1;
						lastSpace = -1;
						i = end + 1;
						continue;
					}
				}
				if (c == ' ')
					lastSpace = i;
				if (width > 0 && lastSpace > lineStart && textWidth(text.substring(i + 1, lineStart, 0)) > width) {
					lines.add(text.substring(lastSpace, lineStart, 0));
					lineStart = lastSpace + 1;
					lastSpace = -1;
					i = lineStart;
					continue;
				}
				i++;
			}
			lines.add(text.substring(text.length, lineStart, 0));
			return lines.toArray(new Text[lines.size()]);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "TextMetrics.wrap(" + (text != null ? "{...}" : "null") + ',' + width + ')');
		}
	}

	final int lineCount(Text text, int width) {
		try {
			return wrap(text, width).length;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "TextMetrics.lineCount(" + (text != null ? "{...}" : "null") + ',' + width + ')');
		}
	}

	final int maxLineWidth(Text text, int width) {
		try {
			int max = 0;
			Text[] lines = wrap(text, width);
			for (int i = 0; i < lines.length; i++)
				max = Math.max(max, textWidth(lines[i]));
			return max;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "TextMetrics.maxLineWidth(" + (text != null ? "{...}" : "null") + ',' + width + ')');
		}
	}
}
