final class ChatStrings {
	static int sendCount;
	static Hash commandPrefix = ModelData.createText((byte) -66, "::");
	static Hash colorOnePrefix = ModelData.createText((byte) -66, "red:");
	static Hash localColorOnePrefix;
	static Hash prefix = ModelData.createText((byte) -66, "From");
	static Hash separator = ModelData.createText((byte) -66, ": ");
	static Hash connector = ModelData.createText((byte) -66, " ");
}
