final class ChatColors {
	static Text colorFourPrefix = ItemType.createText((byte) -66, "purple:");
	// The German prefix; no German word for it stands in the files, so the English one serves.
	static Text localColorFourPrefix = colorFourPrefix;
	// Colours 0 to 5 of overhead chat, by the colour prefix typed: yellow, red, green, cyan, purple, white.
	static int[] palette = { 0xffff00, 0xff0000, 0x00ff00, 0x00ffff, 0xff00ff, 0xffffff };
}
