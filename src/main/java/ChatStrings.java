final class ChatStrings {
	static int sendCount;
	static Text commandPrefix = ItemType.createText((byte) -66, "::");
	static Text colorOnePrefix = ItemType.createText((byte) -66, "red:");
	// The German prefix; no German word for it stands in the files, so the English one serves.
	static Text localColorOnePrefix = colorOnePrefix;
	static Text prefix = ItemType.createText((byte) -66, "From");
	static Text separator = LruCache.separatorLabel;
	static Text connector = ItemType.createText((byte) -66, " ");
}
