final class ChatFlags {
	static boolean settingsChanged;
	static Text hideCommand = ModelData.createText((byte) -66, "::hidedebug");
	static int commandCount;
}
