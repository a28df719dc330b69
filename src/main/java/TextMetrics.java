/**
 * Glyph widths of a font file, for measuring text that is not drawn.
 */
final class TextMetrics {
	TextMetrics(byte[] data) {
		throw new UnsupportedOperationException("pending: title");
	}

	final int lineCount(Hash text, int width) {
		throw new UnsupportedOperationException("pending: title");
	}

	final int maxLineWidth(Hash text, int width) {
		throw new UnsupportedOperationException("pending: title");
	}
}
