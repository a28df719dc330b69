final class Network {
	static int counter156;
	static int counter181;
	static int counter317;
	static int counter489;
	static int counter512;
	static int counter756;
	static int counter789;
	static int counter847;
	static int counter882;
	static Text text16;
	static Text text128;
	static Text text137;
	static Text text298;
	static Text text317;
	static Text text336;
	static Text text389;
	// x of the south-west corner of the loaded map, in tiles.
	static int baseX;

	/**
	 * Writes a chat text as InputListenerBase.read reads it: a smart length, then the characters
	 * coded by the chat Huffman table.
	 */
	static final void writeText(Text text, PacketReader out, int check) {
		try {
			int length = text.length((byte) -92);
			out.writeSmart(66, length);
			out.position += HuffmanCodec.chat.encode(length, text.toBytes(0), out.buffer, 256, 0, out.position);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "Network.writeText(" + (text != null ? "{...}" : "null") + ",{...}," + check + ')');
		}
	}
}
