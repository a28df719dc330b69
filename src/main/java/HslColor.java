final class HslColor {
	/**
	 * Packs hue, saturation and lightness (each 0..255) into a 16-bit HSL colour: hue / 4 in bits
	 * 10 to 15, saturation / 32 in bits 7 to 9, lightness / 2 in bits 0 to 6. Light colours lose
	 * saturation, as they show little of it.
	 */
	static int packHsl(int saturation, byte check, int hue, int lightness) {
		try {
			if (lightness > 179)
				saturation /= 2;
			if (lightness > 192)
				saturation /= 2;
			if (lightness > 217)
				saturation /= 2;
			if (lightness > 243)
				saturation /= 2;
			return (hue / 4 << 10) + (saturation / 32 << 7) + lightness / 2;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "HslColor.packHsl(" + saturation + ',' + check + ',' + hue + ',' + lightness + ')');
		}
	}

	/**
	 * Scales the lightness of an overlay's 16-bit HSL colour by light (128 = unchanged), kept in
	 * 2..126. A textured overlay (-1) gives the light alone, its texture's shade; a hidden one (-2)
	 * gives 12345678, which the scene does not draw.
	 */
	static int applyLight(int hsl, int light, int check) {
		try {
			if (hsl == -2)
				return 12345678;
			if (hsl == -1) {
				if (light < 2)
					light = 2;
				else if (light > 126)
					light = 126;
				return light;
			}
			light = light * (hsl & 0x7f) >> 7;
			if (light < 2)
				light = 2;
			else if (light > 126)
				light = 126;
			return (hsl & 0xff80) + light;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "HslColor.applyLight(" + hsl + ',' + light + ',' + check + ')');
		}
	}
}
