final class ChatFlags {
	static boolean settingsChanged;
	static Hash hideCommand = ModelData.createText((byte) -66, "::hidedebug");
	static int commandCount;
}
