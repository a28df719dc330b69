final class ChatStrings {
	static int sendCount;
	static Hash commandPrefix = ModelData.createText((byte) -66, "::");
	static Hash colorOnePrefix = ModelData.createText((byte) -66, "red:");
	// The German prefix; no German word for it stands in the files, so the English one serves.
	static Hash localColorOnePrefix = colorOnePrefix;
	static Hash prefix = ModelData.createText((byte) -66, "From");
	static Hash separator = InputHandler.separatorLabel;
	static Hash connector = ModelData.createText((byte) -66, " ");
}
