final class KeyBlock {
	static int packHsl(int saturation, byte check, int hue, int lightness) {
		throw new UnsupportedOperationException("pending: scene");
	}

	static int applyLight(int hsl, int light, int check) {
		throw new UnsupportedOperationException("pending: scene");
	}
}
