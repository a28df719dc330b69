final class ChatEffects {
	static int historyCursor = -1;
	static Text colorSixPrefix = ItemType.createText((byte) -66, "flash1:");
	// The German prefix; no German word for it stands in the files, so the English one serves.
	static Text localColorSixPrefix = colorSixPrefix;
}
