/**
 * A floor overlay definition: its colour (rgb and its hue, saturation and lightness), an optional
 * second colour and texture, and whether it occludes. The static table holds the underlay id of
 * each tile by plane, x and y.
 */
final class FloorOverlay extends Packet {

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

	final void decode(int id, PacketBuffer buffer, byte check) {
		throw new UnsupportedOperationException("pending: scene");
	}

	final void postDecode(int check) {
		throw new UnsupportedOperationException("pending: scene");
	}

	static final int adjustLightness(int light, byte check, int hsl) {
		throw new UnsupportedOperationException("pending: scene");
	}
}
