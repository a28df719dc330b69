final class ChatStrings {
	static int sendCount;
	static Text commandPrefix = ModelData.createText((byte) -66, "::");
	static Text colorOnePrefix = ModelData.createText((byte) -66, "red:");
	// The German prefix; no German word for it stands in the files, so the English one serves.
	static Text localColorOnePrefix = colorOnePrefix;
	static Text prefix = ModelData.createText((byte) -66, "From");
	static Text separator = LruCache.separatorLabel;
	static Text connector = ModelData.createText((byte) -66, " ");
}
