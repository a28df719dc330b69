/**
 * A font: draws text left-aligned, centred or wrapped in a box, and measures it.
 */
final class Result {
	// Height of a line above the baseline.
	int height;

	/**
	 * Formats decoded chat text for display.
	 */
	static final Hash toText(Hash text) {
		throw new UnsupportedOperationException("pending: title");
	}

	/**
	 * Escapes the characters the font reads as tags.
	 */
	static final Hash escape(Hash text) {
		throw new UnsupportedOperationException("pending: title");
	}

	final void drawString(Hash text, int x, int y, int color, int shadow) {
		throw new UnsupportedOperationException("pending: title");
	}

	final void drawCentered(Hash text, int x, int y, int color, int shadow) {
		throw new UnsupportedOperationException("pending: title");
	}

	final void drawInBox(Hash text, int x, int y, int width, int height, int color, int shadow, int alignX, int alignY,
			int lineHeight) {
		throw new UnsupportedOperationException("pending: title");
	}

	/**
	 * Draws the text centred with its characters moving up and down in a wave.
	 */
	final void drawWave(Hash text, int x, int y, int color, int shadow, int cycle) {
		throw new UnsupportedOperationException("pending: title");
	}

	/**
	 * Draws the text centred with its characters moving sideways in a wave.
	 */
	final void drawWaveVertical(Hash text, int x, int y, int color, int shadow, int cycle) {
		throw new UnsupportedOperationException("pending: title");
	}

	/**
	 * Draws the text centred, shaking by an amount that falls as elapsed grows.
	 */
	final void drawShake(Hash text, int x, int y, int color, int shadow, int cycle, int elapsed) {
		throw new UnsupportedOperationException("pending: title");
	}

	final int textWidth(Hash text) {
		throw new UnsupportedOperationException("pending: title");
	}

	final int charWidth(int c) {
		throw new UnsupportedOperationException("pending: title");
	}
}
