/**
 * A floor overlay definition: its colour (rgb and its hue, saturation and lightness), an optional
 * second colour and texture, and whether it occludes. The static table holds the underlay id of
 * each tile by plane, x and y.
 */
final class FloorOverlay extends CacheableNode {

	static byte[][][] underlayIds = new byte[4][104][104];
	int rgb;
	int hue;
	int saturation;
	int lightness;
	/** -1 when there is no second colour. */
	int secondaryRgb = -1;
	int secondaryHue;
	int secondarySaturation;
	int secondaryLightness;
	/** -1 when there is no texture. */
	int texture = -1;
	boolean occludes;

	FloorOverlay() {
		occludes = true;
	}

	/**
	 * Reads the definition's opcodes until 0: 1 the colour (24-bit rgb), 2 the texture (byte), 5
	 * does not occlude, 7 the second colour (24-bit rgb).
	 */
	final void decode(int id, PacketBuffer buffer, byte check) {
		try {
			while (true) {
				int opcode = buffer.readUByte((byte) 113);
				if (opcode == 0)
					return;
				if (opcode == 1)
					rgb = buffer.readMedium(-88);
				else if (opcode == 2)
					texture = buffer.readUByte((byte) 113);
				else if (opcode == 5)
					occludes = false;
				else if (opcode == 7)
					secondaryRgb = buffer.readMedium(-88);
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "FloorOverlay.decode(" + id + ',' + (buffer != null ? "{...}" : "null") + ',' + check + ')');
		}
	}

	/**
	 * Turns the colours into hue, saturation and lightness, each 0..255.
	 */
	final void postDecode(int check) {
		try {
			int[] hsl = toHsl(rgb);
			hue = hsl[0];
			saturation = hsl[1];
			lightness = hsl[2];
			if (secondaryRgb != -1) {
				hsl = toHsl(secondaryRgb);
				secondaryHue = hsl[0];
				secondarySaturation = hsl[1];
				secondaryLightness = hsl[2];
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "FloorOverlay.postDecode(" + check + ')');
		}
	}

	private static int[] toHsl(int rgb) {
		double red = (rgb >> 16 & 0xff) / 256.0;
		double green = (rgb >> 8 & 0xff) / 256.0;
		double blue = (rgb & 0xff) / 256.0;
		double min = Math.min(red, Math.min(green, blue));
		double max = Math.max(red, Math.max(green, blue));
		double hue = 0.0;
		double saturation = 0.0;
		double lightness = (min + max) / 2.0;
		if (min != max) {
			saturation = lightness < 0.5 ? (max - min) / (max + min) : (max - min) / (2.0 - max - min);
			if (red == max)
				hue = (green - blue) / (max - min);
			else if (green == max)
				hue = 2.0 + (blue - red) / (max - min);
			else
				hue = 4.0 + (red - green) / (max - min);
		}
		hue /= 6.0;
		if (hue < 0.0)
			hue += 1.0;
		return new int[] { Math.min(255, (int) (hue * 256.0)), Math.min(255, (int) (saturation * 256.0)),
				Math.min(255, (int) (lightness * 256.0)) };
	}

	/**
	 * Scales the lightness of a 16-bit HSL colour by light (128 = unchanged), kept in 2..126; no
	 * colour (-1) gives 12345678, which the scene does not draw.
	 */
	static final int adjustLightness(int light, byte check, int hsl) {
		try {
			if (hsl == -1)
				return 12345678;
			return HslColor.applyLight(hsl, light, check);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "FloorOverlay.adjustLightness(" + light + ',' + check + ',' + hsl + ')');
		}
	}
}
