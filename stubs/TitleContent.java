import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * The stand-in's start-up and title-screen content, in the plainest form the client reads:
 * fonts (archive 3) whose glyphs are plain blocks of the glyph's advance, flat-colour sprites of
 * the sizes the title screen places (archive 2), and in the binary archive (4) the title
 * background, the huffman table (every byte value 8 bits long) and the world list. Images are in
 * the sprite format ClientStrings.decodeFrames reads.
 */
final class TitleContent {
	static void addTo(CacheBuilder cache) {
		String[] fonts = { "font_small", "font_regular", "font_bold", "font_large" };
		int[] advances = { 6, 7, 8, 10 };
		int[] heights = { 11, 12, 12, 16 };
		for (int i = 0; i < fonts.length; i++)
			cache.putGroup(3, i, fonts[i], font(advances[i], heights[i]));
		cache.putGroup(2, 0, "logo", flat(1, 200, 60, 0x806020));
		cache.putGroup(2, 1, "login_box", flat(1, 360, 200, 0x3a2a1a));
		cache.putGroup(2, 2, "login_button", flat(1, 144, 40, 0x6a5a4a));
		cache.putGroup(2, 3, "music_toggle", twoColours(36, 36, 0x802020, 0x208020));
		cache.putGroup(2, 4, "sl_button", flat(1, 100, 35, 0x4a3a2a));
		cache.putGroup(2, 5, "mod_icons", flat(2, 13, 13, 0xc0c0c0));
		cache.putGroup(2, 6, "headicons_prayer", flat(8, 25, 25, 0xe0e0ff));
		cache.putGroup(2, 7, "headicons_pk", flat(2, 25, 25, 0xff2020));
		cache.putGroup(2, 8, "mapfunction", flat(60, 15, 15, 0xffff00));
		cache.putGroup(2, 9, "sideicons", flat(14, 25, 25, 0x9090b0));
		cache.putGroup(2, 10, "overlay_multiway", flat(1, 26, 26, 0x4080ff));
		cache.putGroup(4, 0, "title_background", flat(1, 765, 503, 0x101828));
		byte[] lengths = new byte[256];
		java.util.Arrays.fill(lengths, (byte) 8);
		cache.putGroup(4, 1, "huffman", lengths);
		cache.putGroup(4, 2, "worldlist", worlds(new int[] { 1, 2 }, new int[] { 0, 1 },
				new String[] { "127.0.0.1", "localhost" }));
	}

	/** 256 glyphs: a block one pixel narrower than the advance for each printable character. */
	static byte[] font(int advance, int height) {
		int[][] frames = new int[256][];
		byte[][] pixels = new byte[256][];
		for (int c = 0; c < 256; c++) {
			boolean printable = c > 32 && c < 127 || c >= 160;
			int width = c == 32 || printable ? advance : 0;
			int glyphHeight = width == 0 ? 0 : height;
			frames[c] = new int[] { 0, 0, width, glyphHeight };
			pixels[c] = new byte[width * glyphHeight];
			if (printable)
				for (int y = 2; y < glyphHeight - 1; y++)
					for (int x = 0; x < width - 1; x++)
						pixels[c][x + y * width] = 1;
		}
		return sprites(advance, height, new int[] { 0xffffff }, frames, pixels);
	}

	/** count frames of width x height in one colour. */
	static byte[] flat(int count, int width, int height, int colour) {
		int[][] frames = new int[count][];
		byte[][] pixels = new byte[count][];
		for (int i = 0; i < count; i++) {
			frames[i] = new int[] { 0, 0, width, height };
			pixels[i] = new byte[width * height];
			java.util.Arrays.fill(pixels[i], (byte) 1);
		}
		return sprites(width, height, new int[] { colour }, frames, pixels);
	}

	/** Two frames of width x height, the first in colour a, the second in colour b. */
	static byte[] twoColours(int width, int height, int a, int b) {
		byte[][] pixels = { new byte[width * height], new byte[width * height] };
		java.util.Arrays.fill(pixels[0], (byte) 1);
		java.util.Arrays.fill(pixels[1], (byte) 2);
		return sprites(width, height, new int[] { a, b }, new int[][] { { 0, 0, width, height }, { 0, 0, width, height } },
				pixels);
	}

	/**
	 * The sprite format: each frame's order byte (0, rows) and palette indices, the palette
	 * (3 bytes per colour from index 1), then max width, max height, palette size, the frames' x
	 * and y offsets, widths and heights, and the frame count (2 bytes each but the palette size).
	 */
	static byte[] sprites(int maxWidth, int maxHeight, int[] palette, int[][] frames, byte[][] pixels) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (byte[] frame : pixels) {
			out.write(0);
			out.write(frame, 0, frame.length);
		}
		for (int colour : palette) {
			out.write(colour >> 16);
			out.write(colour >> 8);
			out.write(colour);
		}
		writeShort(out, maxWidth);
		writeShort(out, maxHeight);
		out.write(palette.length);
		for (int field = 0; field < 4; field++)
			for (int[] frame : frames)
				writeShort(out, frame[field]);
		writeShort(out, frames.length);
		return out.toByteArray();
	}

	/** The world list: count, then per world its id, type and address ending in 0. */
	static byte[] worlds(int[] ids, int[] types, String[] addresses) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		writeShort(out, ids.length);
		for (int i = 0; i < ids.length; i++) {
			writeShort(out, ids[i]);
			out.write(types[i]);
			byte[] address = addresses[i].getBytes(StandardCharsets.ISO_8859_1);
			out.write(address, 0, address.length);
			out.write(0);
		}
		return out.toByteArray();
	}

	private static void writeShort(ByteArrayOutputStream out, int value) {
		out.write(value >> 8);
		out.write(value);
	}
}
